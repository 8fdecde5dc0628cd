/*
 * Gives the title bar a dark look by letting TitleBarStyle build each view and then recolouring
 * it. The divider gets color_FF666666, the bar background is color_00000000, texts use
 * color_ffffff and the back icon is bar_arrows_left_white. Left and right texts get a selector
 * that shows color_FF666666 while pressed or focused and color_00000000 otherwise.
 */
package com.ixbevia.lib_titlebar.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixbevia.lib_titlebar.R;
import com.ixbevia.lib_titlebar.SelectorDrawable;

public class DarkTitleBarStyle extends TitleBarStyle {

    @Override
    public View createDivider(Context context) {
        View line = super.createDivider(context);
        // super has already sized and placed the 1-pixel divider, so only its color is set here.
        setBackgroundCompat(line,new ColorDrawable(getColor(context, R.color.color_FF666666)));
        return line;
    }

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(getColor(context, R.color.color_00000000));
    }

    @Override
    public TextView createLeftText(Context context) {
        TextView leftTextView = super.createLeftText(context);
        leftTextView.setTextColor(getColor(context, R.color.color_ffffff));
        // The selector replaces any background the base view had. The focused state matters
        // because TitleBarStyle makes these texts focusable, so keyboard or D-pad navigation shows
        // the same highlight as a press.
        setBackgroundCompat(leftTextView,
                new SelectorDrawable.Builder()
                .setDefault(new ColorDrawable(getColor(context, R.color.color_00000000)))
                .setPressed(new ColorDrawable(getColor(context, R.color.color_FF666666)))
                .setFocused(new ColorDrawable(getColor(context, R.color.color_FF666666)))
                .build());
        return leftTextView;
    }

    @Override
    public TextView createTitleText(Context context) {
        TextView titleTextView = super.createTitleText(context);
        titleTextView.setTextColor(getColor(context, R.color.color_ffffff));
        return titleTextView;
    }

    @Override
    public TextView createRightText(Context context) {
        TextView rightTextView = super.createRightText(context);
        rightTextView.setTextColor(getColor(context, R.color.color_ffffff));
        setBackgroundCompat(rightTextView,
                new SelectorDrawable.Builder()
                        .setDefault(new ColorDrawable(getColor(context, R.color.color_00000000)))
                        .setPressed(new ColorDrawable(getColor(context, R.color.color_FF666666)))
                        .setFocused(new ColorDrawable(getColor(context, R.color.color_FF666666)))
                        .build());
        return rightTextView;
    }

    @Override
    public Drawable getBackIcon(Context context) {
        // TitleBarStyle.createLeftText calls this while it builds the left text, so the icon is
        // attached before the colors above are applied.
        return getDrawable(context, R.drawable.bar_arrows_left_white);
    }
}
