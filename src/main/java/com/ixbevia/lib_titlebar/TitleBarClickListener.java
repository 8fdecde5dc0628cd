/*
 * Receives clicks from SimpleTitleBar, one method per clickable view; the divider has none.
 */
package com.ixbevia.lib_titlebar;

import android.view.View;

/**
 * Clicks on the title bar's left (back), title and right views.
 */
public interface TitleBarClickListener {

    void onLeftClick(View view);

    void onTitleClick(View view);

    void onRightClick(View view);
}
