/*
 * Keeps the transparent style's colors but gives the left and right texts the theme's
 * selectableItemBackground as their background instead of the parent's selector.
 */
package com.ixbevia.lib_titlebar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.TextView;

public class RippleTitleBarStyle extends TransparentTitleBarStyle {

    @Override
    public TextView createLeftText(Context context) {
        TextView view = super.createLeftText(context);
        Drawable drawable = getRippleDrawable(context);
        if(drawable != null) {
            setBackgroundCompat(view,drawable);
        }
        return view;
    }

    @Override
    public TextView createRightText(Context context) {
        TextView view = super.createRightText(context);
        Drawable drawable = getRippleDrawable(context);
        if(drawable != null){
            setBackgroundCompat(view,drawable);
        }
        return view;
    }

    public Drawable getRippleDrawable(Context context) {
        TypedValue outValue = new TypedValue();
        // The attribute is resolved with references followed, so resourceId names the drawable. If
        // the theme lacks the attribute, null comes back and callers keep the selector set by the
        // parent style.
        if(context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground,outValue,true)) {
            return getDrawable(context, outValue.resourceId);
        }
        return null;
    }
}
