/*
 * Supplies the default views and sizes a title bar is built from. These are a 1-pixel bottom
 * divider, a start-aligned left text carrying the back icon, a centred marquee title and an
 * end-aligned right text, all laid out for a FrameLayout parent. Subclasses call these factories
 * through super and then recolour the result. They must provide getBackIcon, which createLeftText
 * pulls in.
 */
package com.ixbevia.lib_titlebar.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixbevia.lib_titlebar.TitleBarTheme;

public abstract class TitleBarStyle implements TitleBarTheme {

    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getDrawable(Context context, int resId) {
        // On API 21 and later the drawable is inflated against the context theme, so theme
        // attributes inside it resolve; older devices use the overload without a theme.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? context.getResources().getDrawable(resId, context.getTheme())
                : context.getResources().getDrawable(resId);
    }

    @Override
    public View createDivider(Context context) {
        View line = new View(context);
        // Height is a raw 1 pixel, not dp, so the line stays one device pixel thick at any
        // density, and Gravity.BOTTOM pins it to the bottom edge of a FrameLayout.
        line.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        return line;
    }

    @Override
    public int getTitleTextSize(Context context) {
        // Converts 14 dp to pixels and truncates the result: at density 2.75 that gives 38.5,
        // which is returned as 38.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
    }

    @Override
    public TextView createLeftText(Context context) {
        TextView leftTextView = createTextView(context);
        // The back icon goes on the start side at its intrinsic size; a null icon leaves the text
        // without one.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(getBackIcon(context), null, null, null);
        leftTextView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.START));
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
        leftTextView.setFocusable(true);
        leftTextView.setSingleLine();
        leftTextView.setEllipsize(TextUtils.TruncateAt.END);
        leftTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, leftTextView.getResources().getDisplayMetrics()));
        leftTextView.setTextSize(14);
        return leftTextView;
    }

    @Override
    public int getSubtitleTextSize(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public TextView createTitleText(Context context) {
        TextView titleTextView = createTextView(context);
        titleTextView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER_HORIZONTAL));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setFocusable(true);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever. Selecting the view is what lets a single-line
        // marquee scroll without the view holding focus.
        titleTextView.setMarqueeRepeatLimit(-1);
        titleTextView.setSelected(true);
        titleTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, titleTextView.getResources().getDisplayMetrics()));
        // setTextSize with one argument uses sp, so this is 16 sp, separate from the 14 dp value
        // that getTitleTextSize returns.
        titleTextView.setTextSize(16);
        return titleTextView;
    }

    @Override
    public TextView createRightText(Context context) {
        TextView rightTextView = createTextView(context);
        rightTextView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setFocusable(true);
        rightTextView.setSingleLine();
        rightTextView.setEllipsize(TextUtils.TruncateAt.END);
        rightTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, rightTextView.getResources().getDisplayMetrics()));
        rightTextView.setTextSize(14);
        return rightTextView;
    }

    /**
     * All three text factories create their views here, so a subclass can override this one method
     * to supply a TextView subclass.
     */
    protected TextView createTextView(Context context) {
        return new TextView(context);
    }

    public abstract Drawable getBackIcon(Context context);

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Returns true for non-empty text or for any of the four compound drawables; a null view
     * throws NullPointerException.
     */
    public static boolean hasContent(TextView view) {
        if (!TextUtils.isEmpty(view.getText())) {
            return true;
        }
        Drawable[] drawables = view.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                return true;
            }
        }
        return false;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context,colorId);
    }
}
