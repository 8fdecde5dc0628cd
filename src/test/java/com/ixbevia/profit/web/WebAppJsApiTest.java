/*
 * Drives the app and device modules of a BrowserActivity page through the base class's call(),
 * which posts a dsbridge-style envelope and parses the page callback it sees evaluated. JUnit runs
 * the base class's stack clearing before openWithInstalledApp, so each test starts with one
 * launchable test package installed and the page open. Answers are checked by their string "code"
 * ("0" on success, "-1" on refusal), "msg" and "data", and started intents are taken one at a time
 * with nextStarted.
 */
package com.ixbevia.profit.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;

import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.AppContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Page calls to the app and device modules.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppJsApiTest extends WebBridgeTestBase {

    /**
     * Activity of the test package; checkApp and startApp both look it up by its package name.
     */
    private final ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");

    @Before
    public void openWithInstalledApp() {
        // The package gets both a PackageInfo, whose versionName 2.1 checkApp reports, and a
        // MAIN/LAUNCHER filter on its activity, so the package manager can resolve a launch intent
        // for it to maps.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = maps.getPackageName();
        info.versionName = "2.1";
        pm.installPackage(info);
        pm.addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(maps, filter);
        open(PAGE);
    }

    @Test
    public void browserOpenStartsOutsideView() throws Exception {
        assertEquals("0", call("app.browserOpen", "{\"url\":\"http://localhost/out.html\"}").getString("code"));
        // nextStarted removes the intent from Robolectric's started-activity queue, so each
        // started screen is checked once.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/out.html", view.getDataString());
    }

    @Test
    public void checkAppAnswersInstalledAndMissing() throws Exception {
        // The installed package is asked for under the andAppName key and the missing one under
        // appName; both keys are accepted.
        JSONObject found = call("app.checkApp", "{\"andAppName\":\"com.example.maps\"}");
        assertEquals("0", found.getString("code"));
        assertEquals("2.1", found.getJSONObject("data").getString("version"));
        JSONObject missing = call("app.checkApp", "{\"appName\":\"com.example.none\"}");
        assertEquals("-1", missing.getString("code"));
        assertEquals("com.example.none未安装或应用名不正确", missing.getString("msg"));
    }

    @Test
    public void clipboardTextRoundTrips() throws Exception {
        assertEquals("剪切板内容为空", call("app.getNativeClipboardText", "null").getString("msg"));
        JSONObject set = call("app.setNativeClipboardText", "{\"text\":\"复制我\"}");
        assertEquals("0", set.getString("code"));
        assertEquals("已复制", set.getString("msg"));
        JSONObject got = call("app.getNativeClipboardText", "null");
        assertEquals("0", got.getString("code"));
        assertEquals("复制我", got.getJSONObject("data").getString("text"));
    }

    @Test
    public void startAppLaunchesInstalledOnly() throws Exception {
        JSONObject started = call("app.startApp", "{\"appName\":\"com.example.maps\"}");
        assertEquals("打开com.example.maps成功", started.getString("msg"));
        assertEquals(maps, nextStarted().getComponent());
        // The launch of maps was already taken off the queue above, so a null here shows the
        // missing package started nothing.
        JSONObject missing = call("app.startApp", "{\"appName\":\"com.example.none\"}");
        assertEquals("-1", missing.getString("code"));
        assertNull(nextStarted());
    }

    @Test
    public void getAppVersionGivesVersionCode() throws Exception {
        JSONObject version = call("app.web_getAppVersion", "{}");
        assertEquals("0", version.getString("code"));
        // Read with getInt: this answer carries a number, not a name string like checkApp's "2.1".
        assertEquals(1, version.getJSONObject("data").getInt("version"));
    }

    @Test
    public void openSystemSettingStartsSettings() throws Exception {
        assertEquals("0", call("app.web_openSystemSetting", "{}").getString("code"));
        assertEquals(Settings.ACTION_SETTINGS, nextStarted().getAction());
    }

    /**
     * Keeps only the light-status-bar bit of the decor's flags: the flag itself when set, 0 when
     * not.
     */
    private int lightStatusBar() {
        return browser.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    @Test
    public void setStateBarStyleOnlyOnBrowser() throws Exception {
        assertEquals("0", call("app.web_setStateBarStyle", "{\"style\":\"dark\"}").getString("code"));
        // dark gives the 0xFF212121 bar with the flag cleared; light gives opaque white with the
        // flag set, which draws dark status icons.
        assertEquals(0xFF212121, browser.getWindow().getStatusBarColor());
        assertEquals(0, lightStatusBar());
        call("app.web_setStateBarStyle", "{\"style\":\"light\"}");
        assertEquals(0xFFFFFFFF, browser.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, lightStatusBar());
        // Another screen on top (the home tabs) keeps its status bar.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // Building the activity alone is not enough; pushing it onto ActivityStack is what puts a
        // screen other than the browser on top when the call arrives.
        ActivityStack.getInstance().pushActivity(other);
        assertEquals("-1", call("app.web_setStateBarStyle", "{\"style\":\"dark\"}").getString("code"));
    }

    @Test
    public void getDeviceInfoGivesBarHeights() throws Exception {
        JSONObject data = call("device.getDeviceInfo", "{}").getJSONObject("data");
        int statusBar = ActivityStack.getStatusBarHelper().getStatusBarHeight();
        assertEquals(statusBar, data.getInt("topStatusBarHeight"));
        // topAreaHeight is the status bar plus 44 dp of title bar: with a 24 px status bar and
        // dp2px(44f) giving 44, it is 68; bottomAreaHeight is 50 dp alone.
        assertEquals(statusBar + AppContext.dp2px(44f), data.getInt("topAreaHeight"));
        assertEquals(AppContext.dp2px(50f), data.getInt("bottomAreaHeight"));
    }
}
