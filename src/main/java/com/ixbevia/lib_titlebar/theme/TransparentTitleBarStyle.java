/*
 * Styles the bar to sit over content: a color_transparent background, an invisible divider, white
 * text and the bar_arrows_left_white back icon. Left and right texts darken slightly while pressed
 * or focused. RippleTitleBarStyle extends this class and replaces those press backgrounds.
 */
package com.ixbevia.lib_titlebar.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixbevia.lib_titlebar.R;
import com.ixbevia.lib_titlebar.SelectorDrawable;

public class TransparentTitleBarStyle extends TitleBarStyle {
    @Override
    public View createDivider(Context context) {
        View line = super.createDivider(context);
        setBackgroundCompat(line,new ColorDrawable(getColor(context, R.color.color_ececec)));
        // INVISIBLE rather than GONE keeps the divider's 1-pixel slot in the layout while hiding
        // it.
        line.setVisibility(View.INVISIBLE);
        return line;
    }

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(getColor(context, R.color.color_transparent));
    }

    @Override
    public TextView createLeftText(Context context) {
        TextView leftTextView = super.createLeftText(context);
        leftTextView.setTextColor(Color.WHITE);
        setBackgroundCompat(leftTextView,
                new SelectorDrawable.Builder()
                        .setDefault(new ColorDrawable(Color.TRANSPARENT))
                        .setPressed(new ColorDrawable(0x22000000))
                        .setFocused(new ColorDrawable(0x22000000))
                        .build());
        return leftTextView;
    }

    @Override
    public TextView createTitleText(Context context) {
        TextView titleTextView = super.createTitleText(context);
        titleTextView.setTextColor(Color.WHITE);
        return titleTextView;
    }

    @Override
    public TextView createRightText(Context context) {
        TextView rightTextView = super.createRightText(context);
        rightTextView.setTextColor(Color.WHITE);
        setBackgroundCompat(rightTextView,
                new SelectorDrawable.Builder()
                        .setDefault(new ColorDrawable(getColor(context, R.color.color_transparent)))
                        .setPressed(new ColorDrawable(getColor(context, R.color.color_2200000)))
                        .setFocused(new ColorDrawable(getColor(context, R.color.color_2200000)))
                        .build());
        return rightTextView;
    }

    @Override
    public Drawable getBackIcon(Context context) {
        return getDrawable(context, R.drawable.bar_arrows_left_white);
    }
}
