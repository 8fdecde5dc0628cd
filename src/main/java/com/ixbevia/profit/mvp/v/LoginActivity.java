/*
 * Shows the entry screen, which sends the user on to SMS-code sign-in only after the agreement
 * checkbox is ticked. initData wires every view. The sign-in button reads the agreedToRule flag
 * that the checkbox toggles. The register button opens an external scheme URI and is hidden by a
 * stored preference. The rule text gets two coloured, tappable spans that open the agreement
 * pages. Ten taps on the logo open a test screen. A LOGIN_SUCCESS event, posted when code sign-in
 * succeeds, closes this screen.
 */
package com.ixbevia.profit.mvp.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.lib_common.util.event.Event;
import com.ixbevia.profit.R;
import com.ixbevia.profit.router.AppRouter;
import com.ixbevia.profit.test.FunTestActivity;

/**
 * 登录页面。
 * <p>勾选用户协议和隐私政策后进入验证码登录。
 */
@Route(path = "/main/LoginActivity")
public class LoginActivity extends BaseActivity {

    /** Logo，连续点击 10 次打开测试页 */
    @BindView(R.id.main_iv_logo)
    ImageView mFunTest;
    /** 登录按钮 */
    @BindView(R.id.login_tv_login)
    TextView mTvLogin;
    /** 注册按钮 */
    @BindView(R.id.login_tv_register)
    TextView mTvRegister;
    /** 勾选框 */
    @BindView(R.id.login_iv_check)
    ImageView mIvCheck;
    /** 用户协议 */
    @BindView(R.id.login_tv_rule)
    TextView mTvRule;

    /**
     * Logo 点击次数，达到 10 次打开测试页
     */
    private int funTestTapCount = 0;
    /** 是否同意协议 */
    private boolean agreedToRule = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 登录按钮-点击事件
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without agreement, only a toast appears and nothing opens.
                if (agreedToRule) {
                    AppRouter.navigate("/main/CodeLoginActivity", null);
                } else {
                    Toast.makeText(LoginActivity.this,
                            "请先勾选用户协议和隐私政策",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 注册按钮
        boolean isBanana = SpUtils.getBoolean("is_banana", false);
        // A stored true under "is_banana" removes the button from the layout; the default of false
        // keeps it visible.
        mTvRegister.setVisibility(isBanana ? View.GONE : View.VISIBLE);
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.openScheme("alipays://platformapi/startapp?appId=ALIPAY_APP_ID&page=pages/index/index");
            }
        });
        // 用户协议
        String ruleText = getString(R.string.login_text_rule);
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppRouter.navigate("https://promo.example/pages/1478/index.html");
            }

            // The empty override skips ClickableSpan's default link colour and underline, so the
            // ForegroundColorSpan below alone sets the colour.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AppRouter.navigate("https://promo.example/pages/1479/index.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };
        SpannableStringBuilder spannableString = new SpannableStringBuilder(ruleText);
        // Each title is six characters including its brackets, so indexOf(...) + 6 covers exactly
        // that title. The string resource must contain both titles, because a missing one gives -1
        // and setSpan then throws.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_5a7ee2)),
                ruleText.indexOf("《用户协议》"),
                ruleText.indexOf("《用户协议》") + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.color_5a7ee2)),
                ruleText.indexOf("《隐私政策》"),
                ruleText.indexOf("《隐私政策》") + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable spans cover the same ranges as the colour spans, so only the coloured text
        // responds to taps.
        spannableString.setSpan(
                userAgreementSpan,
                ruleText.indexOf("《用户协议》"),
                ruleText.indexOf("《用户协议》") + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                privacyPolicySpan,
                ruleText.indexOf("《隐私政策》"),
                ruleText.indexOf("《隐私政策》") + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps inside the TextView to the ClickableSpans; without it the
        // spans would draw but never fire.
        mTvRule.setMovementMethod(LinkMovementMethod.getInstance());
        mTvRule.setText(spannableString);
        // 勾选框
        mIvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the drawable flip together, so after each tap the image matches the
                // state that the sign-in button reads.
                agreedToRule = !agreedToRule;
                mIvCheck.setBackgroundResource(agreedToRule ?
                        R.drawable.login_checkbox_select : R.drawable.login_checkbox_normal);
            }
        });
        mFunTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never resets with time, so ten taps spread over any period open the
                // test screen; it returns to 0 after each opening.
                ++funTestTapCount;
                if (funTestTapCount == 10) {
                    startActivity(new Intent(LoginActivity.this, FunTestActivity.class));
                    funTestTapCount = 0;
                }
            }
        });
    }

    @Override
    public void onEvent(Event event) {
        switch (event.name) {
            // Posted by CodeLoginActivity.showMessage after a successful code sign-in, so this
            // screen closes as well.
            case "LOGIN_SUCCESS":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRetry() {

    }
}
