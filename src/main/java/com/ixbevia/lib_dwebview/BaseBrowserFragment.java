/*
 * Runs the same browser flow as the activity, but inside a fragment. initData reads browser_url
 * from the arguments, parses __webview_options__ into a WebViewConfig, styles the bars, creates
 * the DWebView and WebViewController, and loads the page. Status bar changes go to the activity at
 * the top of ActivityStack. Back navigation is exposed through goBack for the host to call. Pause
 * and resume are forwarded to the page through the JS bridge, and replies arrive through respond.
 */
package com.ixbevia.lib_dwebview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.ui.BaseFragment;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_dwebview.jsbridge.JsBridgeRegistry;
import com.ixbevia.lib_dwebview.jsbridge.ResponseCallback;
import com.ixbevia.lib_dwebview.model.WebViewConfig;
import com.ixbevia.lib_titlebar.SimpleTitleBar;

import java.util.List;

public abstract class BaseBrowserFragment extends BaseFragment implements BrowserCallback, ResponseCallback {

    public String url;
    public WebViewConfig options;
    public DWebView webView;
    public String bridgeScript;
    public WebViewController controller;

    /**
     * The status bar calls target ActivityStack's top activity rather than a stored reference, so
     * they affect whichever activity is on top when initData runs.
     */
    private void updateTitleBar() {
        if (options.isImmersive()) {
            ActivityStack.getInstance().setTranslucentStatusBar(true, ActivityStack.getInstance().getTopActivity());
            getTitleBar().setVisibility(View.GONE);
        } else {
            ActivityStack.getInstance().setStatusBarColor(R.color.white, ActivityStack.getInstance().getTopActivity());
            ActivityStack.getInstance().setStatusBarLightMode(true, ActivityStack.getInstance().getTopActivity());
            getTitleBar().backView.setVisibility(options.isNoGoBack() ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(options.title)) {
                getTitleBar().titleView.setText(options.title);
            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The URL is read once here and is also handed to the controller in setupWebView.
        url = arguments.getString("browser_url");
        bridgeScript = JsBridgeRegistry.getDsBridgeScript();
        String webviewOptionsString = Uri.parse(url).getQueryParameter("__webview_options__");
        options = new WebViewConfig();
        if (!TextUtils.isEmpty(webviewOptionsString)) {
            // The options are themselves an encoded query string
            Uri webviewOptionUri = Uri.parse("?" + webviewOptionsString);
            // Example: __webview_options__=isImmersive%3D1%26title%3D decodes to
            // isImmersive=1&title=, so isImmersive becomes "1" and title becomes an empty string,
            // which updateTitleBar then skips.
            options.title = webviewOptionUri.getQueryParameter("title");
            // The remaining keys override the defaults only when present and non-empty.
            if (!TextUtils.isEmpty(webviewOptionUri.getQueryParameter("showLoading"))) {
                options.showLoading = webviewOptionUri.getQueryParameter("showLoading");
            }

            if (!TextUtils.isEmpty(webviewOptionUri.getQueryParameter("forbidTitle"))) {
                options.forbidTitle = webviewOptionUri.getQueryParameter("forbidTitle");
            }
            if (!TextUtils.isEmpty(webviewOptionUri.getQueryParameter("isImmersive"))) {
                options.isImmersive = webviewOptionUri.getQueryParameter("isImmersive");
            }

            if (!TextUtils.isEmpty(webviewOptionUri.getQueryParameter("currentPage"))) {
                options.currentPage = webviewOptionUri.getQueryParameter("currentPage");
            }

            if (!TextUtils.isEmpty(webviewOptionUri.getQueryParameter("wholePage"))) {
                options.wholePage = webviewOptionUri.getQueryParameter("wholePage");
            }

            if (!TextUtils.isEmpty(webviewOptionUri.getQueryParameter("newPage"))) {
                options.newPage = webviewOptionUri.getQueryParameter("newPage");
            }
            if (!TextUtils.isEmpty(webviewOptionUri.getQueryParameter("noGoBack"))) {
                options.noGoBack = webviewOptionUri.getQueryParameter("noGoBack");
            }
        }

        // options must exist before updateTitleBar, and setupWebView must create webView before
        // loadUrl.
        updateTitleBar();
        setupWebView(options, bridgeScript);
        webView.loadUrl(url);
    }


    @Override
    public void onLoadError() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            showLoading();
            setLoadingState(LoadingPage.LoadingState.ERROR);
        }
    }

    @Override
    protected void onRetry() {
        // Reloads the same page and makes the WebView visible again, undoing onLoadError.
        if (webView != null) {
            webView.reload();
            webView.setVisibility(View.VISIBLE);
            showLoading();
        }
    }


    /**
     * Moves one step back in page history when possible and otherwise does nothing, so the caller
     * decides what back means once history runs out.
     */
    public void goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy runs first. The WebView is then blanked, its history cleared, and it is
        // detached and destroyed, and the null field turns later guarded callbacks into no-ops.
        super.onDestroy();

        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The reply reaches this fragment's respond with the name "pause".
        controller.callHandler("pause", null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.callHandler("resume", null, this);
    }


    private void setupWebView(WebViewConfig config, String script) {
        // The host activity is used as the WebView context. The controller is built before the
        // view is attached, so settings and clients are set first.
        webView = new DWebView(activity);
        controller = new WebViewController(this, webView, config, script, url);
        createLoadingPage().addView(webView);
        JsBridgeRegistry.registerHandlers(webView, this, getBridgeNames());
    }


    @Override
    public void onTitleReceived(String title) {
        if (getTitleBar().titleView != null) {
            // Page titles are applied only when options.isTitleShown() is true.
            if (options.isTitleShown()) {
                getTitleBar().titleView.setText(title);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // The null check keeps callbacks that arrive after onDestroy harmless. For false,
        // showLoading runs only while the WebView is visible, so an error state stays on screen.
        if (webView != null) {
            if (loading) {
                setLoadingState(LoadingPage.LoadingState.LOADING);
            } else {
                if (webView.getVisibility() == View.VISIBLE) {
                    showLoading();
                }
            }
        }
    }

    @NonNull
    public abstract ViewGroup createLoadingPage();

    public abstract List<String> getBridgeNames();

    public abstract SimpleTitleBar getTitleBar();
}
