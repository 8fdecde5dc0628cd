/*
 * Title bar frame whose four child views come from a theme picked by the barStyle attribute. The
 * constructor reads the attribute. init asks the theme for the background and the views and wires
 * the clicks, and onClick forwards each click to the listener according to which view was hit. The
 * public view fields are ready once any constructor returns.
 */
package com.ixbevia.lib_titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixbevia.lib_titlebar.theme.DarkTitleBarStyle;
import com.ixbevia.lib_titlebar.theme.LightTitleBarStyle;
import com.ixbevia.lib_titlebar.theme.RippleTitleBarStyle;
import com.ixbevia.lib_titlebar.theme.TitleBarStyle;
import com.ixbevia.lib_titlebar.theme.TransparentTitleBarStyle;

/**
 * Title bar with a back (left) view, a centred title, a right view and a bottom divider, all built
 * by a {@link TitleBarTheme}. The style comes from the layout's barStyle attribute (light, dark,
 * transparent, ripple); light by default.
 */
public class SimpleTitleBar extends FrameLayout implements View.OnClickListener {

    public TextView backView;
    public TextView titleView;
    public TextView rightView;
    public View lineView;

    private TitleBarClickListener listener;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SimpleTitleBar);
        // barStyle indexes themes directly: 0 light, 1 dark, 2 transparent, 3 ripple; a missing
        // value gives 0, and a value past 3 throws.
        int style = array.getInt(R.styleable.SimpleTitleBar_barStyle, 0);
        // Recycled right after the read, as a TypedArray must be returned once used.
        array.recycle();
        TitleBarTheme[] themes = {new LightTitleBarStyle(), new DarkTitleBarStyle(),
                new TransparentTitleBarStyle(), new RippleTitleBarStyle()};
        init(themes[style]);
    }

    private void init(TitleBarTheme theme) {
        Context context = getContext();
        TitleBarStyle.setBackgroundCompat(this, theme.getBackground(context));
        titleView = theme.createTitleText(context);
        backView = theme.createLeftText(context);
        rightView = theme.createRightText(context);
        lineView = theme.createDivider(context);
        // Children are added title first, and a FrameLayout draws later children on top, so the
        // back and right views sit above the title where they overlap.
        addView(titleView);
        addView(backView);
        addView(rightView);
        addView(lineView);
        // All three views share this listener; onClick tells them apart by identity.
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    /**
     * Replaces the back icon at the start of the left view.
     */
    public void setLeftIcon(int resId) {
        // Sets only the start drawable; the top, end and bottom drawables are cleared.
        backView.setCompoundDrawablesWithIntrinsicBounds(
                TitleBarStyle.getDrawable(getContext(), resId), null, null, null);
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * A wrap_content (or unbounded) height takes the bar's standard height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // A wrap_content height arrives as AT_MOST and is replaced by an exact
            // titlebar_height; an exact height from the layout is kept.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getResources().getDimensionPixelSize(R.dimen.titlebar_height), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        if (v == backView) {
            listener.onLeftClick(v);
        } else if (v == titleView) {
            listener.onTitleClick(v);
        } else if (v == rightView) {
            listener.onRightClick(v);
        }
    }
}
