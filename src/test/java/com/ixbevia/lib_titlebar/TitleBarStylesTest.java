/*
 * Checks SimpleTitleBar's barStyle values (default light, dark, transparent and ripple) and
 * SelectorDrawable's state matching. Bars are built in a ContextThemeWrapper on the app theme so
 * that theme attributes resolve, and inflate passes barStyle as a string attribute value, as a
 * layout would. color() casts a background to ColorDrawable, so a style that set any other
 * drawable type would throw ClassCastException in that helper.
 */
package com.ixbevia.lib_titlebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarStylesTest {

    private final Context context = new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), com.ixbevia.profit.R.style.AppTheme);

    private static int color(Drawable d) {
        return ((ColorDrawable) d).getColor();
    }

    private SimpleTitleBar inflate(String style) {
        return new SimpleTitleBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.barStyle, style).build());
    }

    @Test
    public void lightIsDefaultAndReportsClicks() {
        SimpleTitleBar bar = new SimpleTitleBar(context);
        // The default style gives a white background, a 0xFF222222 title and a visible 0xFFECECEC
        // divider.
        assertEquals(Color.WHITE, color(bar.getBackground()));
        assertEquals(0xFF222222, bar.titleView.getCurrentTextColor());
        assertEquals(0xFFECECEC, color(bar.lineView.getBackground()));
        assertEquals(View.VISIBLE, bar.lineView.getVisibility());
        // Without a fixed height the bar takes its standard height.
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.titlebar_height),
                bar.getMeasuredHeight());

        final List<String> clicks = new ArrayList<>();
        bar.setOnTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                clicks.add("left");
            }

            @Override
            public void onTitleClick(View view) {
                clicks.add("title");
            }

            @Override
            public void onRightClick(View view) {
                clicks.add("right");
            }
        });
        // Clicking back, title and right in that order must reach onLeftClick, onTitleClick and
        // onRightClick in the same order.
        bar.backView.performClick();
        bar.titleView.performClick();
        bar.rightView.performClick();
        assertEquals("[left, title, right]", clicks.toString());

        // Index 0 of getCompoundDrawables is the left drawable, which setLeftIcon has to replace
        // with a new instance.
        Drawable before = bar.backView.getCompoundDrawables()[0];
        bar.setLeftIcon(R.drawable.bar_arrows_left_white);
        assertNotSame(before, bar.backView.getCompoundDrawables()[0]);
    }

    @Test
    public void otherStylesFromLayoutAttribute() {
        // The dark style gives a transparent background, a white title and a 0xFF666666 divider.
        SimpleTitleBar dark = inflate("dark");
        assertEquals(Color.TRANSPARENT, color(dark.getBackground()));
        assertEquals(Color.WHITE, dark.titleView.getCurrentTextColor());
        assertEquals(0xFF666666, color(dark.lineView.getBackground()));

        SimpleTitleBar transparent = inflate("transparent");
        assertEquals(Color.WHITE, transparent.backView.getCurrentTextColor());
        // The transparent divider keeps its slot but is hidden.
        assertEquals(View.INVISIBLE, transparent.lineView.getVisibility());
        // The transparent style gives its buttons a SelectorDrawable background.
        assertTrue(transparent.backView.getBackground() instanceof SelectorDrawable);

        // Ripple takes the theme's selectableItemBackground in place of the selector.
        SimpleTitleBar ripple = inflate("ripple");
        assertEquals(View.INVISIBLE, ripple.lineView.getVisibility());
        // Neither side button's background is a SelectorDrawable here.
        assertFalse(ripple.backView.getBackground() instanceof SelectorDrawable);
        assertFalse(ripple.rightView.getBackground() instanceof SelectorDrawable);
    }

    @Test
    public void selectorPicksDrawableByState() {
        ColorDrawable idle = new ColorDrawable(Color.WHITE);
        ColorDrawable pressed = new ColorDrawable(Color.GRAY);
        ColorDrawable focused = new ColorDrawable(Color.BLUE);
        SelectorDrawable selector = new SelectorDrawable.Builder()
                .setDefault(idle).setPressed(pressed).setFocused(focused).build();

        // With pressed and focused both set, pressed wins, so pressed is checked before focused.
        selector.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused});
        assertSame(pressed, selector.getCurrent());
        selector.setState(new int[]{android.R.attr.state_focused});
        assertSame(focused, selector.getCurrent());
        // A state with neither pressed nor focused falls back to the default drawable.
        selector.setState(new int[]{android.R.attr.state_enabled});
        assertSame(idle, selector.getCurrent());

        // The transparent style's selector shows its pressed tint on a pressed button.
        SimpleTitleBar bar = inflate("transparent");
        bar.backView.setPressed(true);
        // Pressing the back button switches its selector to the pressed ColorDrawable, whose
        // colour is 0x22000000.
        assertEquals(0x22000000, color(bar.backView.getBackground().getCurrent()));
    }
}
