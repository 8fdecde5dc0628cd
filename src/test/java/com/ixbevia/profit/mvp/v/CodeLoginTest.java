/*
 * Runs the SMS-code login screen against a local API server supplied by ApiServerRule, whose
 * recorded codes, requests and stop call the tests use. Each test sets up its own
 * CodeLoginActivity from one controller, and the @After hook destroys it so the send-code
 * countdown does not run on into later tests. Network replies arrive off the test's flow, so each
 * step waits for its visible effect through Await.onMain before asserting.
 */
package com.ixbevia.profit.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixbevia.Await;
import com.ixbevia.profit.MainActivity;
import com.ixbevia.profit.storage.UserSession;
import com.ixbevia.stubserver.ApiServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {
    /**
     * A number the screen accepts; a number starting with 12 is rejected in
     * loginUsableOnlyWithValidPhoneAndCode.
     */
    private static final String PHONE = "13800138000";

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final ActivityController<CodeLoginActivity> controller = Robolectric.buildActivity(CodeLoginActivity.class);

    @After
    public void stopCountdown() {
        controller.destroy();
    }

    /**
     * Only the most recent toast is compared, so an earlier toast cannot satisfy the check.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** A finger's tap, which a view that is not clickable ignores. */
    private static void tap(View view) {
        // Sends a down and then an up at (1, 1) with the same timestamp. Unlike performClick, a
        // dispatched touch lets a view that is not clickable drop the tap.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void codeLoginSavesUserOpensHomeAndClosesBothScreens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CodeLoginActivity a = controller.setup().get();
        a.mEdtPhoneNum.setText(PHONE);
        a.mTvSendSms.performClick();
        // The countdown starts at 60s.
        Await.onMain(() -> !"获取验证码".equals(a.mTvSendSms.getText().toString()));
        // Once the send starts, the first label reads 60 seconds, and the button is not clickable
        // while it counts.
        assertEquals("60s重新获取", a.mTvSendSms.getText().toString());
        assertFalse(a.mTvSendSms.isClickable());
        // The server records the code it issued for each phone, which the test then types in as a
        // user would.
        Await.onMain(() -> api.server.codes.containsKey(PHONE));

        a.mEdtSmsCode.setText(api.server.codes.get(PHONE));
        // A valid phone and a filled code together make login clickable.
        assertTrue(a.mTvLogin.isClickable());
        a.mTvLogin.performClick();
        // A successful login finishes this screen, so the session is checked only after that has
        // happened.
        Await.onMain(a::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        // The server builds the user id as "U" plus the phone, here "U13800138000".
        assertEquals("U" + PHONE, UserSession.getInstance().getUserId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The earlier LoginActivity is finished too, so going back from home reaches neither login
        // screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginUsableOnlyWithValidPhoneAndCode() {
        CodeLoginActivity a = controller.setup().get();
        a.mEdtSmsCode.setText("123456");
        // A number starting with 12 leaves login off even with a six-digit code.
        a.mEdtPhoneNum.setText("12800138000");
        assertFalse(a.mTvLogin.isClickable());
        a.mEdtPhoneNum.setText(PHONE);
        assertTrue(a.mTvLogin.isClickable());
        // A code of a single space counts as blank and turns login off again.
        a.mEdtSmsCode.setText(" ");
        assertFalse(a.mTvLogin.isClickable());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        CodeLoginActivity a = controller.setup().get();
        // On a fresh screen a tap on login, or a click on send without a phone number, sends nothing.
        tap(a.mTvLogin);
        // With no phone number, send does not start the countdown, so the button stays clickable.
        a.mTvSendSms.performClick();
        assertTrue(a.mTvSendSms.isClickable());
        a.mEdtPhoneNum.setText(PHONE);
        a.mEdtSmsCode.setText("123456");
        tap(a.mTvLogin);
        Await.onMain(() -> toast("验证码错误"));
        // Only the login call reached the server; neither the early tap nor the empty send made a
        // request.
        assertEquals(1, api.server.requests.size());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedRequestsShowTheirToasts() throws Exception {
        // With the server stopped, both calls fail. Each failure shows its own toast, checked in
        // order: login first, then send.
        api.stop();
        CodeLoginActivity a = controller.setup().get();
        a.mEdtPhoneNum.setText(PHONE);
        a.mEdtSmsCode.setText("123456");
        a.mTvLogin.performClick();
        Await.onMain(() -> toast("登录失败"));
        a.mTvSendSms.performClick();
        Await.onMain(() -> toast("验证码发送失败"));
    }
}
