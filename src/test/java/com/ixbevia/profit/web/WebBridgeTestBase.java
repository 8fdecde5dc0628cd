/*
 * Gives the bridge tests one way to open BrowserActivity and to talk to its page: open builds the
 * screen with the URL in the browser_url extra and runs the main looper, then call sends a page
 * call with a fresh callback stub and reads the answer from the last script the WebView evaluated.
 */
package com.ixbevia.profit.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens BrowserActivity on a local page and calls the bridge object the way dsbridge.js does.
 */
public abstract class WebBridgeTestBase {
    static final String PAGE = "http://localhost/page.html";

    BrowserActivity browser;
    ActivityController<BrowserActivity> screen;
    String lastStub;
    private int stubs;

    @Before
    public void clearActivityStack() {
        // Screens of earlier tests stay on the process-wide stack.
        Activity top;
        // Removes whatever screen is on top until getTopActivity gives null, so no leftover screen
        // is on the stack.
        while ((top = ActivityStack.getInstance().getTopActivity()) != null) {
            ActivityStack.getInstance().removeActivity(top);
        }
    }

    BrowserActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        // setup() runs create, start and resume; idle then runs what those posted, such as the
        // page's resume message.
        screen = Robolectric.buildActivity(BrowserActivity.class, intent.putExtra("browser_url", url)).setup();
        idle();
        browser = screen.get();
        return browser;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    String lastScript() {
        return shadowOf(browser.webView).getLastEvaluatedJavascript();
    }

    /**
     * Page call of "module.method" with a JSON argument; the result the page function got, or null.
     */
    JSONObject call(String method, String arg) throws Exception {
        // Pre-increment, so the first call of a test uses cb1, the next cb2.
        lastStub = "cb" + (++stubs);
        DWebView bridge = (DWebView) shadowOf(browser.webView).getJavascriptInterface("_dsbridge");
        // Same envelope as dsbridge.js: the raw arg text goes under data, so "null" sends a JSON
        // null, and the stub names the window function to answer.
        bridge.call(method, "{\"data\":" + arg + ",\"_dscbstub\":\"" + lastStub + "\"}");
        idle();
        return result(lastStub);
    }

    /**
     * Only the last evaluated script is read, so a later script for another stub hides this answer
     * and gives null. E.g. window.cb2("{\"code\":\"0\"}") loses its head and final parenthesis;
     * the quoted argument, wrapped in brackets, parses as a one-string JSON array whose string is
     * the object text {"code":"0"}.
     */
    JSONObject result(String stub) throws Exception {
        String js = lastScript();
        String head = "window." + stub + "(";
        if (js == null || !js.startsWith(head)) {
            return null;
        }
        String text = new JSONArray("[" + js.substring(head.length(), js.length() - 1) + "]").getString(0);
        return new JSONObject(text);
    }
}
