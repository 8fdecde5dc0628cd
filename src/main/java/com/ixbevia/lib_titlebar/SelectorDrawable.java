/*
 * StateListDrawable assembled from up to three drawables through a Builder; each call to build
 * makes a new selector from whatever drawables were set.
 */
package com.ixbevia.lib_titlebar;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * State list drawable built in code: pressed, then focused, then the default for any other state.
 */
public class SelectorDrawable extends StateListDrawable {

    public static class Builder {
        private Drawable defaultDrawable;
        private Drawable pressedDrawable;
        private Drawable focusedDrawable;

        public Builder setDefault(Drawable drawable) {
            defaultDrawable = drawable;
            return this;
        }

        public Builder setPressed(Drawable drawable) {
            pressedDrawable = drawable;
            return this;
        }

        public Builder setFocused(Drawable drawable) {
            focusedDrawable = drawable;
            return this;
        }

        /**
         * States are matched in the order added, so the empty default state goes last.
         */
        public SelectorDrawable build() {
            SelectorDrawable selector = new SelectorDrawable();
            // A drawable left unset adds no state, so that state falls through to a later entry.
            if (pressedDrawable != null) {
                selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            }
            if (focusedDrawable != null) {
                selector.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            }
            if (defaultDrawable != null) {
                // The empty state set matches every state, so anything added after it would never
                // be reached; without a default, states that are neither pressed nor focused show
                // nothing.
                selector.addState(new int[]{}, defaultDrawable);
            }
            return selector;
        }
    }
}
