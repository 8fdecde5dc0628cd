/*
 * Converts between pixels, dp and sp using the app context's display metrics. It also measures
 * views outside a layout pass by building measure specs from their layout params.
 */
package com.ixbevia.lib_common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class DisplayUtils {

    /**
     * Throwing here also blocks instances created through reflection.
     */
    private DisplayUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取屏幕密度
     *
     * @return 此时的屏幕密度
     */
    public static float getDensity() {
        return AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取文本大小的密度
     *
     * @return 文本大小的密度
     */
    public static float getScaledDensity() {
        return AppContext.getContext().getResources().getDisplayMetrics().scaledDensity;
    }


    /**
     * 像素 to sp
     *
     * @param pxValue 像素值
     * @return sp
     */
    public static int pxToSp(float pxValue) {
        // Adding 0.5 before the int cast rounds non-negative input to the nearest value. For
        // example, 10 px at scaledDensity 3 gives 3.33 + 0.5 = 3.83, which truncates to 3.
        return (int) (pxValue / getScaledDensity() + 0.5f);
    }


    /**
     * sp to 像素
     *
     * @param spValue sp
     * @return 像素
     */
    public static int spToPx(float spValue) {
        return (int) (spValue * getScaledDensity() + 0.5f);
    }


    /**
     * dp to 像素
     *
     * @param dpValue dp 值
     * @return 像素
     */
    public static int dpToPx(float dpValue) {
        // For example, 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which casts to 28 px.
        // Negative values are truncated toward zero, so they do not round the same way.
        return (int) (dpValue * getDensity() + 0.5f);
    }


    /**
     * 像素 to dp
     *
     * @param pxValue 像素
     * @return dp
     */
    public static int pxToDp(float pxValue) {
        return (int) (pxValue / getDensity() + 0.5f);
    }

    /**
     * 获取屏幕宽度
     *
     * @param isDp 是否使用dp
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // The dp result is truncated rather than rounded as in pxToDp: 1080 px at density 2.75 is
        // 392.7, and this returns 392.
        return isDp ? (int) (width / dm.density) : width;
    }

    /**
     * 获取view的宽高。
     *
     * @param view 需要测量的view
     * @return 返回数组，[0]代表view的宽度，[1]代表view的高度
     */
    public static int[] getMeasuredSize(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // A view with no layout params is measured as if it matched its parent's width and wrapped
        // its height.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The parent spec here is zero and unspecified. A positive width therefore becomes an
        // EXACTLY spec of that size, while MATCH_PARENT and WRAP_CONTENT give an unspecified spec,
        // so the view reports its own content width.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height;
        int tempHeight = p.height;
        // Only a positive height is fixed. A height of 0, MATCH_PARENT (-1) or WRAP_CONTENT (-2)
        // falls through to an unspecified spec.
        if (tempHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static float applyDimension(int unit, float value,
                                       DisplayMetrics metrics) {
        // Unknown units fall through to 0. Points use 72 per inch and millimetres 25.4 per inch,
        // both scaled by the horizontal dpi; for example, 12 pt at xdpi 440 is 12 * 440 / 72 =
        // 73.3 px.
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f / 72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f / 25.4f);
        }
        return 0;
    }

    /**
     * 获取view的宽度
     *
     * @param view 需要测量的view
     * @return view的宽度
     */
    public static int getViewWidth(View view) {
        // Each call measures the view again, so call getMeasuredSize once when both sides are
        // needed.
        return getMeasuredSize(view)[0];
    }

    /**
     * 获取view的高度
     *
     * @param view 需要测量的view
     * @return view的高度
     */
    public static int getViewHeight(View view) {
        return getMeasuredSize(view)[1];
    }

    public interface PostCallback {
        void onView(View view);
    }

    /**
     * View.post runs the callback later on the view's UI thread. A null callback turns the post
     * into a no-op.
     */
    public static void postWithCallback(final View view, final PostCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onView(view);
                }
            }
        });
    }

    /**
     * Resolves the attribute against the app context's theme. The id stays 0 when the attribute
     * does not resolve to a resource.
     */
    public static int getThemeResourceId(int attrs) {
        TypedValue typedValue = new TypedValue();
        AppContext.getContext().getTheme().resolveAttribute(attrs, typedValue, true);
        return typedValue.resourceId;
    }
}
