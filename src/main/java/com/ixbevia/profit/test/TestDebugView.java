/*
 * Draws a white settings-style row with a title on the left and a description on the right, padded
 * 15dp on every side. The title comes from the tdv_title XML attribute. Callers read and write the
 * right-hand text through getRightDesc and setRightDesc. Every constructor passes through to the
 * three-argument one, which calls initView.
 */
package com.ixbevia.profit.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.profit.R;

public class TestDebugView extends RelativeLayout {
    private TextView titleView, rightDescView;

    public TestDebugView(Context context) {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setBackgroundResource(R.color.white);

        // The attributes are read before recycle, so tempText is kept but ta must not be used
        // afterward; a missing tdv_title leaves the title empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TestDebugView, defStyleAttr, 0);
        String tempText = ta.getString(R.styleable.TestDebugView_tdv_title);
        ta.recycle();

        int padding = AppContext.dp2px(15);
        setPadding(padding, padding, padding, padding);

        // Added with the default RelativeLayout params, so it sits at the top left inside the
        // padding.
        titleView = new TextView(getContext());
        addView(titleView);
        titleView.setText(tempText);

        rightDescView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Right-aligned to the parent, so in a full-width row the description lines up with the
        // right padding.
        params.addRule(ALIGN_PARENT_RIGHT, TRUE);
        addView(rightDescView, params);
    }

    /**
     * Returns the text currently shown, which is an empty string until setRightDesc is called.
     */
    public String getRightDesc() {
        return rightDescView.getText().toString();
    }

    public void setRightDesc(String rightDesc) {
        rightDescView.setText(rightDesc);
    }

    public TestDebugView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestDebugView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }
}
