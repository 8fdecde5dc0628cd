package com.ixbevia.lib_titlebar.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixbevia.lib_titlebar.R;
import com.ixbevia.lib_titlebar.SelectorDrawable;

/**
 * Light theme with a color_ffffff bar background, color_ececec divider and grey text.
 */
public class LightTitleBarStyle extends TitleBarStyle {

    @Override
    public View createDivider(Context context) {
        View line = super.createDivider(context);
        // super leaves the divider without a background, so this color is what makes it visible.
        setBackgroundCompat(line,new ColorDrawable(getColor(context, R.color.color_ececec)));
        return line;
    }

    @Override
    public Drawable getBackground(Context context) {
        return new ColorDrawable(getColor(context, R.color.color_ffffff));
    }

    /**
     * getColor already returns a resolved color int, not a resource id.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public TextView createLeftText(Context context) {
        TextView leftTextView = super.createLeftText(context);
        leftTextView.setTextColor(getColor(context, R.color.color_FF666666));
        // The idle state uses the same color as getBackground, so only press or focus shows. Focus
        // counts because super makes the view focusable. The pressed color is lighter than the text,
        // so the label stays readable.
        setBackgroundCompat(leftTextView,
                new SelectorDrawable.Builder()
                        .setDefault(new ColorDrawable(getColor(context, R.color.color_ffffff)))
                        .setPressed(new ColorDrawable(getColor(context, R.color.color_ececec)))
                        .setFocused(new ColorDrawable(getColor(context, R.color.color_ececec)))
                        .build());
        return leftTextView;
    }

    @Override
    public TextView createTitleText(Context context) {
        TextView titleTextView = super.createTitleText(context);
        titleTextView.setTextColor(getColor(context, R.color.color_FF222222));
        return titleTextView;
    }

    @Override
    public TextView createRightText(Context context) {
        TextView rightTextView = super.createRightText(context);
        // The right text uses its own color, distinct from the left text, on a darker pressed color.
        rightTextView.setTextColor(getColor(context, R.color.color_FFA4A4A4));
        setBackgroundCompat(rightTextView,
                new SelectorDrawable.Builder()
                        .setDefault(new ColorDrawable(getColor(context, R.color.color_ffffff)))
                        .setPressed(new ColorDrawable(getColor(context, R.color.color_FF666666)))
                        .setFocused(new ColorDrawable(getColor(context, R.color.color_FF666666)))
                        .build());
        return rightTextView;
    }

    @Override
    public Drawable getBackIcon(Context context) {
        return getDrawable(context, R.drawable.ic_common_back);
    }
}
