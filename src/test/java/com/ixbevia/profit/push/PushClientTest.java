/*
 * Sends push broadcasts to the app's own package and checks what the manifest receiver starts or
 * reports. push builds an intent with a type, fixed app-link content, an extras JSON string and a
 * platform number, then drains the main looper so the receiver's work has run. An arrived message
 * plays its content only when the extras hold play_now 1. An opened message always launches
 * MainActivity and also plays the content on platform 3. A registration stores the id and reports
 * it to the server from ApiServerRule.
 */
package com.ixbevia.profit.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;

import com.ixbevia.Await;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.MainActivity;
import com.ixbevia.profit.mvp.v.LoginActivity;
import com.ixbevia.stubserver.ApiServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push broadcasts, as the push service sends them, reach PushClient through the manifest's
 * receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    /**
     * An app link to LoginActivity, so playing the content shows up as a routed start carrying the
     * query from=push.
     */
    private static final String CONTENT = "profit://app/main/LoginActivity?from=push";

    /** The message center the report goes to, on this machine. */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setPackage limits the broadcast to this app's receivers.
     */
    private void push(String type, String extras, int platform) {
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION)
                .setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, type)
                .putExtra(JPushMessageReceiver.EXTRA_CONTENT, CONTENT)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras)
                .putExtra(JPushMessageReceiver.EXTRA_PLATFORM, platform));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the latest started activity and gives its class name, or null once the queue is empty.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void arrivedPlayNowIsPlayedThroughTheRouter() {
        push(JPushMessageReceiver.TYPE_ARRIVED, "{\"play_now\":1}", 0);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("from=push", intent.getStringExtra("url_route_query"));
    }

    @Test
    public void arrivedWithoutPlayNowOrWithBadExtrasPlaysNothing() {
        // play_now 0 and extras that are not JSON both start nothing, and the bad extras raise
        // nothing out of the receiver.
        push(JPushMessageReceiver.TYPE_ARRIVED, "{\"play_now\":0}", 0);
        push(JPushMessageReceiver.TYPE_ARRIVED, "not json", 0);
        assertNull(nextStarted());
    }

    @Test
    public void openedOnPlatform3PlaysAndLaunchesTheApp() {
        push(JPushMessageReceiver.TYPE_OPENED, "{\"play_now\":1}", 3);

        // Latest first: the app launched after the content played.
        assertEquals(MainActivity.class.getName(), nextStarted());
        // The content's routed start comes second, behind the app launch.
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void openedOnOtherPlatformOnlyLaunchesTheApp() {
        push(JPushMessageReceiver.TYPE_OPENED, "{\"play_now\":1}", 1);

        // On platform 1, only MainActivity starts, and the queue is then empty.
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
    }

    @Test
    public void registrationIsStoredAndReported() throws Exception {
        // A registration carries only the id, with no content or extras.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_TYPE, JPushMessageReceiver.TYPE_REGISTER)
                .putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, "reg-1"));
        // The report goes over the network, so the test waits until the server has recorded the
        // token.
        Await.onMain(() -> api.server.tokens.contains("reg-1"));

        // The id is kept in preferences under "registerId".
        assertEquals("reg-1", SpUtils.getString("registerId", ""));
        // api.last() is the most recent request the server received.
        assertEquals("/message/app/device/token/report", api.last().path);
        assertTrue(api.last().body.contains("\"appId\":\"com.ixbevia.profit\""));
        // Notifications are on here, so push is reported as not disabled.
        assertTrue(api.last().query.contains("pushDisable=0"));
    }
}
