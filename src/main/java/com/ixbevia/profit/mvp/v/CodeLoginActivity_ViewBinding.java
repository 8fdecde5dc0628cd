/*
 * Binds the code sign-in screen's five views into CodeLoginActivity fields and clears them again.
 * The one-argument constructor searches the window's decor view, and the other searches any given
 * root. Each lookup finds the id, checks the view's type and names the field in the error raised
 * when the view is absent or of the wrong type. unbind nulls the stored target and each field, and
 * a second call throws IllegalStateException.
 */
package com.ixbevia.profit.mvp.v;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.ixbevia.profit.R;

/**
 * 验证码登录页面-绑定视图。
 */
public class CodeLoginActivity_ViewBinding implements Unbinder {
    private CodeLoginActivity target;

    @UiThread
    public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CodeLoginActivity_ViewBinding(CodeLoginActivity target, View source) {
        this.target = target;
        // Each required lookup fails at bind time if the layout lacks the id, rather than leaving
        // a null field to fail later.
        target.mStb = Utils.findRequiredViewAsType(source, R.id.login_code_stb, "field 'mStb'", SimpleTitleBar.class);
        target.mEdtPhoneNum = Utils.findRequiredViewAsType(source, R.id.login_et_phonenum, "field 'mEdtPhoneNum'", EditText.class);
        target.mEdtSmsCode = Utils.findRequiredViewAsType(source, R.id.login_et_sms, "field 'mEdtSmsCode'", EditText.class);
        target.mTvSendSms = Utils.findRequiredViewAsType(source, R.id.login_tv_sendsms, "field 'mTvSendSms'", TextView.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv_codelogin, "field 'mTvLogin'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mStb = null;
        target.mEdtPhoneNum = null;
        target.mEdtSmsCode = null;
        target.mTvSendSms = null;
        target.mTvLogin = null;
    }
}
