/*
 * Sets up a page the same way as BrowserActivity, with the shared bridge list and the same user
 * agent step. Views are found under rootLayout, and the left button calls goBack; right and title
 * clicks do nothing, and no menu state is kept.
 */
package com.ixbevia.profit.web;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.ixbevia.lib_dwebview.BaseBrowserFragment;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.ixbevia.lib_titlebar.TitleBarClickListener;
import com.ixbevia.profit.R;
import com.ixbevia.profit.util.UserAgentUtils;

import java.util.List;

/**
 * 首页 tab 的网页，与 BrowserActivity 注册同样的 JS 模块；返回键走网页历史。
 */
public class BrowserFragment extends BaseBrowserFragment implements TitleBarClickListener {

    private SimpleTitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.web_browser;
    }

    @NonNull
    @Override
    public ViewGroup createLoadingPage() {
        // rootLayout must already hold the inflated web_browser layout, or this lookup yields null
        // despite @NonNull.
        return rootLayout.findViewById(R.id.web_fl_container);
    }

    @Override
    public List<String> getBridgeNames() {
        // Returns the activity's list object itself, so both screens always register the same
        // modules.
        return BrowserActivity.BRIDGE_NAMES;
    }

    @Override
    public SimpleTitleBar getTitleBar() {
        if (titleBar == null) {
            // Looked up once under rootLayout and cached; the listener is attached only on that
            // first lookup.
            titleBar = rootLayout.findViewById(R.id.web_title_bar);
            titleBar.setOnTitleBarClickListener(this);
        }
        return titleBar;
    }

    @Override
    public void applySettings(WebSettings settings) {
        settings.setUserAgentString(UserAgentUtils.buildUserAgent(settings.getUserAgentString()));
    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public Boolean handleUrl(Uri u) {
        return null;
    }

    @Override
    public void respond(String key, Object responseData) {

    }

    @Override
    public void onLeftClick(View view) {
        goBack();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onRightClick(View view) {

    }
}
