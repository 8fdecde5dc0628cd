/*
 * Runs the SMS-code sign-in screen: two text watchers copy the phone number and code into fields
 * and make the sign-in button clickable only when the number passes validation and the code is
 * non-empty. Tapping the send button asks the presenter for a code, makes the button unclickable
 * and starts a one-second timer. The timer counts a label down from 60 on a background thread and
 * posts each change to the UI thread. Tapping sign-in passes both values to the presenter; its
 * message with what 0 opens the main screen, broadcasts LOGIN_SUCCESS and closes this screen.
 * onDestroy stops the timer.
 */
package com.ixbevia.profit.mvp.v;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.BaseMvpActivity;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.event.EventHelper;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.ixbevia.lib_titlebar.TitleBarClickListener;
import com.ixbevia.profit.R;
import com.ixbevia.profit.login.presenter.LoginPresenter;
import com.ixbevia.profit.router.AppRouter;
import com.ixbevia.profit.util.PhoneValidator;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码登录页面。
 * <p>支持手机号输入与验证码获取、验证码登录。
 */
@Route(path = "/main/CodeLoginActivity")
public class CodeLoginActivity extends BaseMvpActivity<LoginPresenter> implements View.OnClickListener {

    /** 标题栏 */
    @BindView(R.id.login_code_stb)
    SimpleTitleBar mStb;
    /** 手机号 */
    @BindView(R.id.login_et_phonenum)
    EditText mEdtPhoneNum;
    /** 验证码 */
    @BindView(R.id.login_et_sms)
    EditText mEdtSmsCode;
    /** 获取验证码按钮 */
    @BindView(R.id.login_tv_sendsms)
    TextView mTvSendSms;
    /** 登录按钮 */
    @BindView(R.id.login_tv_codelogin)
    TextView mTvLogin;

    /** 手机号 */
    private String phoneNumber;
    /** 验证码 */
    private String smsCode;

    /** 验证码倒计时-总秒数 */
    private int countdownSeconds;
    /** 倒计时任务 */
    private Timer countdownTimer;
    /**
     * Kept beside countdownTimer so that a restart or onDestroy can cancel both; both stay null
     * until the first code request.
     */
    private TimerTask countdownTask;

    @Override
    public boolean isActivityStackEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_codelogin;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ActivityStack.getInstance().setStatusBarColor(R.color.white, this);
        ActivityStack.getInstance().setLightStatusBar(true, this);
        initViews();
    }

    /**
     * 初始化视图与事件。
     * <p>
     * 登录按钮：手机号校验通过且验证码非空时才可点击。
     */
    private void initViews() {
        // 标题栏
        mStb.setLeftIcon(R.mipmap.ic_back);
        // Only the left icon acts, closing the screen; taps on the title and the right side are
        // ignored.
        mStb.setOnTitleBarClickListener(new TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
            }
        });
        mEdtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so leading or trailing spaces neither fail validation nor reach the
                // presenter. Both watchers recompute the same rule from both fields, so editing
                // either field can flip the button.
                phoneNumber = s.toString().trim();
                boolean enable = isPhoneNumberValid(phoneNumber) && !TextUtils.isEmpty(smsCode);
                setLoginButtonEnabled(enable);
            }
        });
        mEdtSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the phone watcher has fired, phoneNumber is null, and isPhoneNumberValid
                // treats null as invalid, so a code alone never enables sign-in.
                smsCode = s.toString().trim();
                boolean enable = isPhoneNumberValid(phoneNumber) && !TextUtils.isEmpty(smsCode);
                setLoginButtonEnabled(enable);
            }
        });
        mTvSendSms.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a click listener makes a view
        // clickable again; this starts sign-in unclickable until both fields qualify.
        setLoginButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With a valid phone number the send button is disabled as soon as it is clicked, so no
        // repeat requests go out while the countdown runs. Without one a click does nothing.
        if (id == R.id.login_tv_sendsms) {
            if (!isPhoneNumberValid(phoneNumber)) {
                return;
            }
            // 获取验证码
            presenter.requestSmsCode(phoneNumber);
            // 禁止重复点击
            setSendSmsButtonEnabled(false);
            // 开始倒计时
            startCountdown();
        } else if (id == R.id.login_tv_codelogin) {
            // 验证码登录
            presenter.loginWithCode(phoneNumber, smsCode);
        }
    }

    /**
     * 处理 Presenter 回调消息，what 为 0 表示登录成功。
     *
     * @param message 消息
     */
    @Override
    public void showMessage(@NonNull Message message) {
        // Only what 0 is handled. Every other what is ignored here.
        switch (message.what) {
            case 0:
                // The order is: open the main screen, then post LOGIN_SUCCESS so that
                // LoginActivity.onEvent closes that screen too, then finish this one.
                AppRouter.navigate("/main/MainActivity", null);
                EventHelper.post("LOGIN_SUCCESS");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 从 60 秒开始的验证码倒计时
     */
    private void startCountdown() {
        // Reset to 60 on each start; the timer thread reads and decrements this field on each
        // tick.
        countdownSeconds = 60;
        // A second start cancels the earlier timer and task, so at most one countdown writes to
        // the button at a time.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Copied into a final local because the posted Runnable runs later on the UI
                    // thread, after the decrement below has changed the field.
                    final int seconds = countdownSeconds;
                    mTvSendSms.post(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            mTvSendSms.setText(String.format("%ds重新获取", seconds));
                            setSendSmsButtonEnabled(false);
                        }
                    });
                    // Trace: ticks run at 0 s, 1 s, …, so the label reads 60 down to 0 over 61
                    // runs. On the run that reads 0, the reset Runnable is posted after the label
                    // Runnable on the same view, so the reset text and the clickable button are
                    // applied last.
                    if (countdownSeconds == 0) {
                        mTvSendSms.post(new Runnable() {
                            @Override
                            public void run() {
                                mTvSendSms.setText("获取验证码");
                                setSendSmsButtonEnabled(true);
                            }
                        });
                        // Stops this task and its timer so no further tick runs; the decrement
                        // below still runs once, leaving -1.
                        cancel();
                        countdownTimer.cancel();
                    }
                    countdownSeconds--;
                } catch (Exception e) {
                    // Any exception inside a tick cancels this task so that it does not repeat.
                    cancel();
                }
            }
        };
        countdownTimer = new Timer();
        // Zero delay shows the first label at once; after that one tick runs every 1000 ms.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks once the screen is gone, so no more Runnables are posted to its views.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
    }

    @Override
    protected void onRetry() {
    }

    /**
     * Null or empty input returns false before PhoneValidator is consulted; PhoneValidator decides
     * every other value.
     */
    private boolean isPhoneNumberValid(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return PhoneValidator.isValid(phoneNumber);
    }

    /**
     * 动态设置 mTvLogin 的背景和点击状态
     *
     * @param enabled 是否可用
     */
    private void setLoginButtonEnabled(boolean enabled) {
        // Only the background and clickability change here, so the look and the click state are
        // always switched together.
        mTvLogin.setBackgroundResource(enabled ? R.drawable.shape_rec_codelogin : R.drawable.shape_rec_un_codelogin);
        mTvLogin.setClickable(enabled);
    }

    /**
     * 动态设置 mTvSendSms 的背景和点击状态
     *
     * @param enabled 是否可用
     */
    private void setSendSmsButtonEnabled(boolean enabled) {
        // Same pattern for the send button: onClick makes it unclickable, and the countdown's
        // final tick makes it clickable again.
        mTvSendSms.setBackgroundResource(enabled ? R.drawable.shape_rec_sendsms : R.drawable.shape_rec_un_sendsms);
        mTvSendSms.setClickable(enabled);
    }
}
