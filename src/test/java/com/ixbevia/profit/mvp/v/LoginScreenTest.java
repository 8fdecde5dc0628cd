/*
 * Checks the entry screen's gates and links. Login needs the agreement toggle first. The register
 * button depends on the "is_banana" preference and on whether any app takes its link scheme. The
 * agreement text carries clickable spans that open pages in the in-app browser, and a counted tap
 * on mFunTest opens the debug screen. Each test builds a fresh LoginActivity and pops started
 * activities from the application shadow.
 */
package com.ixbevia.profit.mvp.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.test.FunTestActivity;
import com.ixbevia.profit.web.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreeToggleGatesLoginThenCodeLoginOpens() {
        LoginActivity a = open();
        // Without agreement, login shows a toast and starts nothing.
        a.mTvLogin.performClick();
        assertEquals("请先勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // One tap on the check icon turns agreement on.
        a.mIvCheck.performClick();
        a.mTvLogin.performClick();
        assertEquals(CodeLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void registerOpensAlipaySchemeUnlessBanana() {
        LoginActivity a = open();
        assertEquals(View.VISIBLE, a.mTvRegister.getVisibility());
        // By default Robolectric records the start even though no app handles the scheme, so its
        // data can be read.
        a.mTvRegister.performClick();
        assertEquals("alipays", next().getData().getScheme());
        // no app handles the scheme here
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, the start no longer resolves, and the screen shows a toast
        // instead.
        a.mTvRegister.performClick();
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());

        // The flag is read when a screen is built, so only a newly opened screen hides register.
        SpUtils.putBoolean("is_banana", true);
        assertEquals(View.GONE, open().mTvRegister.getVisibility());
    }

    @Test
    public void ruleLinksOpenTheirPagesInTheBrowser() {
        LoginActivity a = open();
        // The rule text is a Spanned holding ClickableSpans, one for each link.
        Spanned text = (Spanned) a.mTvRule.getText();
        List<String> urls = new ArrayList<>();
        // Each span is clicked directly and paired with the text it covers, in span order, so the
        // list pins both the link labels and their page URLs.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            span.onClick(a.mTvRule);
            Intent intent = next();
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            urls.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)) + " " + intent.getStringExtra("browser_url"));
        }
        assertEquals(Arrays.asList("《用户协议》 https://promo.example/pages/1478/index.html",
                "《隐私政策》 https://promo.example/pages/1479/index.html"), urls);
    }

    @Test
    public void tenLogoTapsOpenFunTest() {
        LoginActivity a = open();
        // Nine taps start nothing; the tenth must be what opens FunTestActivity.
        for (int i = 0; i < 9; i++) {
            a.mFunTest.performClick();
        }
        assertNull(next());
        a.mFunTest.performClick();
        assertEquals(FunTestActivity.class.getName(), next().getComponent().getClassName());
    }
}
