package com.ixbevia.profit.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
    private static final String PHONE = "13800138000";

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private final ActivityController<CodeLoginActivity> controller = Robolectric.buildActivity(CodeLoginActivity.class);

    @After
    public void stopCountdown() {
        controller.destroy();
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeLoginSavesUserOpensHomeAndClosesBothScreens() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CodeLoginActivity a = controller.setup().get();
        a.mEdtPhoneNum.setText(PHONE);
        a.mTvSendSms.performClick();
        ApiServerRule.await(() -> api.server.codes.containsKey(PHONE));
        assertTrue(a.mTvSendSms.getText().toString().matches("\\d+s重新获取"));
        assertFalse(a.mTvSendSms.isClickable());

        a.mEdtSmsCode.setText(api.server.codes.get(PHONE));
        assertTrue(a.mTvLogin.isClickable());
        a.mTvLogin.performClick();
        ApiServerRule.await(a::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("U" + PHONE, UserSession.getInstance().getUserId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginUsableOnlyWithValidPhoneAndCode() {
        CodeLoginActivity a = controller.setup().get();
        a.mEdtSmsCode.setText("123456");
        a.mEdtPhoneNum.setText("12800138000");
        assertFalse(a.mTvLogin.isClickable());
        a.mEdtPhoneNum.setText(PHONE);
        assertTrue(a.mTvLogin.isClickable());
        a.mEdtSmsCode.setText(" ");
        assertFalse(a.mTvLogin.isClickable());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        CodeLoginActivity a = controller.setup().get();
        a.mEdtPhoneNum.setText(PHONE);
        a.mEdtSmsCode.setText("123456");
        a.mTvLogin.performClick();
        ApiServerRule.await(() -> toast("验证码错误"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(a.isFinishing());
    }

    @Test
    public void failedRequestsShowTheirToasts() throws Exception {
        api.stop();
        CodeLoginActivity a = controller.setup().get();
        a.mEdtPhoneNum.setText(PHONE);
        a.mEdtSmsCode.setText("123456");
        a.mTvLogin.performClick();
        ApiServerRule.await(() -> toast("登录失败"));
        a.mTvSendSms.performClick();
        ApiServerRule.await(() -> toast("验证码发送失败"));
    }
}
