/*
 * Hosts a DWebView inside an activity. initData reads the target URL from the intent, decodes the
 * __webview_options__ query parameter into a WebViewConfig, styles the status and title bars, then
 * builds the WebView and its WebViewController and loads the page. The controller reports titles,
 * loading changes and errors back through BrowserCallback, and the page is sent "pause" and
 * "resume" over the JS bridge as the activity's lifecycle changes. Subclasses supply the container
 * view, the bridge handler names and the title bar. webView and controller stay null when the
 * intent carries no URL, which is why the callbacks check them.
 */
package com.ixbevia.lib_dwebview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_dwebview.jsbridge.JsBridgeRegistry;
import com.ixbevia.lib_dwebview.jsbridge.ResponseCallback;
import com.ixbevia.lib_dwebview.model.WebViewConfig;
import com.ixbevia.lib_titlebar.SimpleTitleBar;

import java.util.List;

public abstract class BaseBrowserActivity extends BaseActivity implements BrowserCallback, ResponseCallback {
    private String bridgeScript;
    public WebViewConfig options;
    /**
     * Set to -1 when the URL is missing or a load fails; nothing in this class sets any other
     * value.
     */
    public int loadState;
    public String url;
    public DWebView webView;
    public WebViewController controller;

    /**
     * Immersive mode makes the status bar translucent and hides the whole title bar. Otherwise the
     * status bar is white in light mode, the back button follows noGoBack, and a configured title
     * is shown before the page reports its own.
     */
    private void updateTitleBar() {
        if (options.isImmersive()) {
            ActivityStack.getInstance().setTranslucentStatusBar(true, this);
            getTitleBar().setVisibility(View.GONE);
        } else {
            ActivityStack.getInstance().setStatusBarColor(R.color.white, this);
            ActivityStack.getInstance().setStatusBarLightMode(true, this);
            getTitleBar().backView.setVisibility(options.isNoGoBack() ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(options.title)) {
                getTitleBar().titleView.setText(options.title);
            }
        }
    }

    @Override
    public void initData(Bundle bundle) {
        url = getIntent().getStringExtra("browser_url");
        // With no URL the error state is shown and the method returns early, so options, webView
        // and controller are never created.
        if (TextUtils.isEmpty(url)) {
            loadingPage.setState(LoadingPage.LoadingState.ERROR);
            loadState = -1;
            return;
        }
        bridgeScript = JsBridgeRegistry.getDsBridgeScript();
        String webviewOptionsString = Uri.parse(url).getQueryParameter("__webview_options__");
        options = new WebViewConfig();
        if (!TextUtils.isEmpty(webviewOptionsString)) {
            // The options are themselves an encoded query string
            Uri webviewOptionUri = Uri.parse("?" + webviewOptionsString);
            // Example: a URL ending ?__webview_options__=title%3DHi%26noGoBack%3D1 decodes to
            // title=Hi&noGoBack=1, so title becomes Hi and noGoBack becomes 1. title is assigned
            // even when the key is absent, in which case it is null.
            options.title = webviewOptionUri.getQueryParameter("title");
            // Each remaining key overrides the WebViewConfig default only when present and
            // non-empty, and is stored as the raw string.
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

        // The order matters: the title bar reads options, and setupWebView must create webView
        // before loadUrl is called on it.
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
            loadState = -1;
        }
    }

    @Override
    protected void onRetry() {
        // Reloads the current page and makes the WebView visible again. The loading state then
        // follows from the controller's page-start callback.
        if (webView != null) {
            webView.reload();
            webView.setVisibility(View.VISIBLE);
            showLoading();
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first, and closes the activity only when there is
        // no history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Replaces the page with an empty document and clears history before detaching and
            // destroying the view. Nulling webView turns the guarded callbacks into no-ops.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (controller != null) {
            // release drops the controller's references to this activity and the view, so its
            // listener-guarded callbacks stop reaching the activity.
            controller.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            // The page's reply, if any, arrives later through this activity's respond with the
            // name "pause".
            controller.callHandler("pause", null, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.callHandler("resume", null, this);
        }
    }

    private void setupWebView(WebViewConfig config, String script) {
        // The controller is built right after the WebView, so settings and clients are attached
        // before the view joins the layout and before initData loads the URL.
        webView = new DWebView(context);

        controller = new WebViewController(this, webView, config, script, url);
        createLoadingPage().addView(webView);
        JsBridgeRegistry.registerHandlers(webView, this, getBridgeNames());
    }

    @Override
    public void onTitleReceived(String title) {
        if (getTitleBar().titleView != null) {
            // Titles reported by the page are applied only when options.isTitleShown() is true.
            if (options.isTitleShown()) {
                getTitleBar().titleView.setText(title);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // The controller calls this only when options.isShowLoading() is true. For false,
        // showLoading runs only while the WebView is visible, so an error state set by
        // onLoadError, which hides the WebView, is not replaced.
        if (loading) {
            setLoadingState(LoadingPage.LoadingState.LOADING);
        } else {
            if (webView.getVisibility() == View.VISIBLE) {
                showLoading();
            }
        }
    }


    @NonNull
    public abstract ViewGroup createLoadingPage();

    public abstract List<String> getBridgeNames();

    public abstract SimpleTitleBar getTitleBar();
}
