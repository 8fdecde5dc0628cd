/*
 * Checks the page-facing storage, login state and permission calls of the browser's bridge.
 * Storage answers carry the stored key-value pairs under data; login and logout start
 * LoginActivity, seen through the started-activity queue; permission answers map each requested
 * name to a boolean.
 */
package com.ixbevia.profit.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixbevia.lib_common.util.event.EventHelper;
import com.ixbevia.profit.TestLogin;
import com.ixbevia.profit.mvp.v.LoginActivity;
import com.ixbevia.profit.storage.UserSession;
import com.ixbevia.profit.util.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Page calls to the dataStorage, userState and permission modules.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDataUserJsApiTest extends WebBridgeTestBase {

    /**
     * Throws NullPointerException when call got no answer, so it suits only calls that answer at
     * once.
     */
    private String code(String method, String arg) throws Exception {
        return call(method, arg).getString("code");
    }

    @Test
    public void commonStoreRoundTrips() throws Exception {
        open(PAGE);
        // The common type is the shared store; its data object holds the keys to write.
        assertEquals("0", code("dataStorage.addOrUpdateData", "{\"type\":\"common\",\"data\":{\"city\":\"杭州\"}}"));
        JSONObject got = call("dataStorage.getData", "{\"type\":\"common\",\"key\":\"city\"}");
        assertEquals("杭州", got.getJSONObject("data").getString("city"));
        assertEquals("0", code("dataStorage.removeData", "{\"type\":\"common\",\"key\":\"city\"}"));
        got = call("dataStorage.getData", "{\"type\":\"common\",\"key\":\"city\"}");
        // optString gives an empty string for a missing key, so this passes whether the key is
        // gone or holds another value.
        assertFalse("杭州".equals(got.getJSONObject("data").optString("city")));
        // Quotes and backslashes in a value reach the page unchanged.
        assertEquals("0", code("dataStorage.addOrUpdateData", "{\"type\":\"common\",\"data\":{\"q\":\"a\\\"b\\\\c\"}}"));
        got = call("dataStorage.getData", "{\"type\":\"common\",\"key\":\"q\"}");
        assertEquals("a\"b\\c", got.getJSONObject("data").getString("q"));
        // Without a type or data nothing is stored.
        assertEquals("-1", code("dataStorage.addOrUpdateData", "{\"data\":{\"city\":\"杭州\"}}"));
        assertEquals("-1", code("dataStorage.addOrUpdateData", "{\"type\":\"common\"}"));
    }

    @Test
    public void namedGroupRoundTrips() throws Exception {
        open(PAGE);
        // Two writes to one group add up: theme is still read after font is written, and removing
        // theme leaves font.
        assertEquals("0", code("dataStorage.addOrUpdateData", "{\"type\":\"prefs\",\"data\":{\"theme\":\"dark\"}}"));
        assertEquals("0", code("dataStorage.addOrUpdateData", "{\"type\":\"prefs\",\"data\":{\"font\":\"big\"}}"));
        JSONObject got = call("dataStorage.getData", "{\"type\":\"prefs\",\"key\":\"theme\"}");
        assertEquals("dark", got.getJSONObject("data").getString("theme"));
        assertEquals("0", code("dataStorage.removeData", "{\"type\":\"prefs\",\"key\":\"theme\"}"));
        got = call("dataStorage.getData", "{\"type\":\"prefs\",\"key\":\"font\"}");
        assertEquals("big", got.getJSONObject("data").getString("font"));
        // The common store does not see the group.
        assertFalse(call("dataStorage.getData", "{\"type\":\"common\",\"key\":\"font\"}").has("data"));
    }

    @Test
    public void loginOpensLoginAndPageHearsSuccessfulCodeLogin() throws Exception {
        open(PAGE);
        // No answer yet: the call waits for a login, so its stub is kept for reading the answer
        // later.
        assertNull(call("userState.login", "{}"));
        // Saved because result() matches one stub against the last script, and lastStub changes on
        // the next call.
        String stub = lastStub;
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // What a successful code login does (CodeLoginActivity): the user is saved, LOGIN_SUCCESS posted.
        TestLogin.logIn();
        EventHelper.post("LOGIN_SUCCESS");
        // Runs what the LOGIN_SUCCESS post queued; the pending stub is then answered with code 0.
        idle();
        assertEquals("0", result(stub).getString("code"));
        // Logged in already, the page hears at once.
        assertEquals("0", call("userState.login", "{}").getString("code"));
    }

    @Test
    public void logoutClearsUserOpensLoginAndCloses() throws Exception {
        // Logged in before the screen opens, so logout has a user to clear.
        TestLogin.logIn();
        open(PAGE);
        call("userState.logout", "{}");
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void hasPermissionsAnswersEachPermission() throws Exception {
        open(PAGE);
        String arg = "{\"permissions\":[\"NOTIFICATION\",\"CAMERA\"]}";
        JSONObject data = call("permission.native_hasPermissions", arg).getJSONObject("data");
        // NOTIFICATION reads true with no grant, CAMERA only after the shadow application grants
        // it; the keys are the names the page sent.
        assertTrue(data.getBoolean("NOTIFICATION"));
        assertFalse(data.getBoolean("CAMERA"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(call("permission.native_hasPermissions", arg).getJSONObject("data").getBoolean("CAMERA"));
    }

    @Test
    public void requestNotificationOpensItsSettings() throws Exception {
        open(PAGE);
        JSONObject result = call("permission.native_requestPermissions", "{\"permission\":\"NOTIFICATION\"}");
        assertEquals("0", result.getString("code"));
        assertFalse(result.getJSONObject("data").getBoolean("NOTIFICATION"));
        // Only the actions are compared, against the intent AppUtils builds for this screen.
        assertEquals(AppUtils.getNotificationSettingsIntent(browser).getAction(), nextStarted().getAction());
    }
}
