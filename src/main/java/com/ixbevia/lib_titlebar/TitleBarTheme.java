/*
 * Builds a title bar's look: SimpleTitleBar calls getBackground and the four create methods once
 * each during construction and adds the returned views itself.
 */
package com.ixbevia.lib_titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * A title bar style: builds the bar's child views and gives its background and text sizes.
 */
public interface TitleBarTheme {

    Drawable getBackground(Context context);

    View createDivider(Context context);

    TextView createLeftText(Context context);

    TextView createTitleText(Context context);

    TextView createRightText(Context context);

    int getTitleTextSize(Context context);

    int getSubtitleTextSize(Context context);
}
