/*
 * Checks how BrowserActivity reacts to its URL, to WebView client events and to its title bar, and
 * the dsbridge traffic in both directions. Options ride in the __webview_options__ query value;
 * client callbacks are fired by hand on Robolectric's ShadowWebView, which records loads, reloads,
 * back steps and the last evaluated script. Native-to-page calls appear as
 * window._handleMessageFromNative scripts, and page answers are fed back through the bridge
 * object's returnValue.
 */
package com.ixbevia.profit.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.ixbevia.lib_dwebview.dsbridge.DWebView;
import com.ixbevia.lib_titlebar.SimpleTitleBar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Browser screen and the DWebView bridge protocol under it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserScreenTest extends WebBridgeTestBase {

    @Test
    public void webviewOptionsSetTitleAndHideBack() {
        // Uri.encode turns & and = into percent escapes, so all three options travel as one query
        // value of the page URL.
        String url = PAGE + "?__webview_options__=" + Uri.encode("title=活动&noGoBack=1&forbidTitle=1");
        open(url);
        SimpleTitleBar bar = browser.getTitleBar();
        ShadowWebView web = shadowOf(browser.webView);
        // The URL is loaded with its options still in it.
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("活动", bar.titleView.getText().toString());
        assertEquals(View.GONE, bar.backView.getVisibility());
        // The app tag is appended to the user agent and is matched with a space on each side.
        assertTrue(browser.webView.getSettings().getUserAgentString().contains(" giao#AppName/profit "));
        assertNotNull(web.getJavascriptInterface("_dsbridge"));
        // forbidTitle=1 keeps the options title over the page's own.
        web.getWebChromeClient().onReceivedTitle(browser.webView, "Page");
        assertEquals("活动", bar.titleView.getText().toString());
    }

    @Test
    public void immersiveOptionLaysPageUnderTransparentStatusBar() {
        open(PAGE + "?__webview_options__=" + Uri.encode("isImmersive=1"));
        assertEquals(Color.TRANSPARENT, browser.getWindow().getStatusBarColor());
        // The mask keeps only the layout-fullscreen bit, which lets the page draw under the
        // transparent status bar.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, browser.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        assertEquals(View.GONE, browser.getTitleBar().getVisibility());
    }

    @Test
    public void plainUrlShowsBackPageTitleAndLoading() {
        open(PAGE);
        SimpleTitleBar bar = browser.getTitleBar();
        ShadowWebView web = shadowOf(browser.webView);
        assertEquals(View.VISIBLE, bar.backView.getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, browser.webView.getSettings().getMixedContentMode());
        web.getWebChromeClient().onReceivedTitle(browser.webView, "Page");
        assertEquals("Page", bar.titleView.getText().toString());

        // The client events are invoked directly: the loading page shows its progress view once
        // started and hides once finished.
        web.getWebViewClient().onPageStarted(browser.webView, PAGE, null);
        assertEquals(View.VISIBLE, browser.loadingPage.getVisibility());
        assertEquals(View.VISIBLE, browser.loadingPage.progressView.getVisibility());
        web.getWebViewClient().onPageFinished(browser.webView, PAGE);
        assertEquals(View.GONE, browser.loadingPage.getVisibility());
    }

    @Test
    public void loadErrorShowsErrorPageAndRetryReloads() {
        open(PAGE);
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        // An error of another resource than the page is not the page's error.
        client.onReceivedError(browser.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://localhost/a.png");
        assertEquals(View.VISIBLE, browser.webView.getVisibility());

        // The same error for PAGE itself hides the WebView and turns the loading page into an
        // error page with a retry view.
        client.onReceivedError(browser.webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", PAGE);
        assertEquals(View.GONE, browser.webView.getVisibility());
        assertEquals(View.VISIBLE, browser.loadingPage.getVisibility());
        assertEquals(View.VISIBLE, browser.loadingPage.retryView.getVisibility());

        // Retry reloads exactly once, shows the WebView again and hides the loading page.
        browser.loadingPage.retryView.performClick();
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());
        assertEquals(View.VISIBLE, browser.webView.getVisibility());
        assertEquals(View.GONE, browser.loadingPage.getVisibility());
    }

    @Test
    public void backGoesThroughWebHistoryThenCloses() {
        open(PAGE);
        ShadowWebView web = shadowOf(browser.webView);
        // setCanGoBack only sets the shadow's answer; there is no real history, so goBack is
        // counted rather than performed.
        web.setCanGoBack(true);
        browser.getTitleBar().backView.performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        // With no history left, the same back click finishes the screen.
        web.setCanGoBack(false);
        browser.getTitleBar().backView.performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pauseAndResumeCallPageHandlersAndPageAnswersReachNative() {
        open(PAGE);
        // setup() already resumed the screen, so the page was sent the resume message; pause then
        // sends the matching pause message.
        assertTrue(lastScript().startsWith("window._handleMessageFromNative({\"method\":\"resume\""));
        screen.pause();
        idle();
        assertTrue(lastScript().startsWith("window._handleMessageFromNative({\"method\":\"pause\""));

        final String[] answer = new String[1];
        // The handler's callbackId is generated, so the regex reads it from the end of the script
        // in order to answer it.
        browser.webView.callHandler("sum", new Object[]{1, 2}, value -> answer[0] = (String) value);
        idle();
        Matcher m = Pattern.compile("\\{\"method\":\"sum\",\"callbackId\":(\\d+),\"data\":\\[1,2\\]\\}\\)$").matcher(lastScript());
        assertTrue(lastScript(), m.find());
        DWebView bridge = (DWebView) shadowOf(browser.webView).getJavascriptInterface("_dsbridge");
        // Answers as the page would through the bridge: returnValue with that id delivers "3" to
        // the callback as a String.
        bridge.returnValue(Integer.parseInt(m.group(1)), "3");
        idle();
        assertEquals("3", answer[0]);
    }

    @Test
    public void unknownModuleOrMethodIsIgnored() throws Exception {
        open(PAGE);
        // For an unknown module or method no answer script is evaluated for that stub, so call
        // gives null; the known call after it shows the bridge still answers.
        assertNull(call("nosuch.getDeviceInfo", "{}"));
        assertNull(call("device.nosuch", "{}"));
        JSONObject known = call("device.getDeviceInfo", "{}");
        assertEquals("0", known.getString("code"));
    }
}
