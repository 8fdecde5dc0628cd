/*
 * Full-size overlay with a centred spinner and a centred retry text stacked in one frame. setState
 * shows exactly one of the two and makes the overlay visible, while showLoading hides the whole
 * overlay. Subclasses supply reload, which a click on the retry text triggers.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbevia.lib_common.R;

/**
 * Overlay over a screen's content: LOADING shows progress, ERROR shows a retry text whose click
 * calls reload. It starts hidden, and showLoading hides it again so the content shows.
 */
public abstract class LoadingPage extends FrameLayout {

    public enum LoadingState {
        LOADING, ERROR
    }

    public final ProgressBar progressView;
    public final TextView retryView;

    public LoadingPage(Context context) {
        super(context);
        // The white background hides the content underneath while the overlay is shown.
        setBackgroundResource(R.color.white);
        progressView = new ProgressBar(context);
        retryView = new TextView(context);
        retryView.setText(R.string.common_loading_retry);
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(retryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts GONE, so a new page shows the content until setState is called.
        setVisibility(GONE);
    }

    /**
     * For ERROR: spinner GONE, retry VISIBLE, overlay VISIBLE; the two children are never shown
     * together.
     */
    public void setState(LoadingState state) {
        progressView.setVisibility(state == LoadingState.LOADING ? VISIBLE : GONE);
        retryView.setVisibility(state == LoadingState.ERROR ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Ends loading: the overlay hides and the content shows.
     */
    public void showLoading() {
        setVisibility(GONE);
    }

    public abstract void reload();
}
