/*
 * Binds LoginActivity's five views by id into its fields and clears them again. The one-argument
 * constructor searches the window's decor view, and the other accepts any root. Each lookup checks
 * the view's type and names the field in the error raised when the view is missing. unbind works
 * only once: it nulls the stored target and each field, and a repeat call throws
 * IllegalStateException.
 */
package com.ixbevia.profit.mvp.v;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.profit.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;
        target.mFunTest = Utils.findRequiredViewAsType(source, R.id.main_iv_logo, "field 'mFunTest'", ImageView.class);
        target.mTvLogin = Utils.findRequiredViewAsType(source, R.id.login_tv_login, "field 'mTvLogin'", TextView.class);
        target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.login_tv_register, "field 'mTvRegister'", TextView.class);
        target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.login_iv_check, "field 'mIvCheck'", ImageView.class);
        target.mTvRule = Utils.findRequiredViewAsType(source, R.id.login_tv_rule, "field 'mTvRule'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so it serves as the marker that unbind has already
        // run.
        this.target = null;
        target.mFunTest = null;
        target.mTvLogin = null;
        target.mTvRegister = null;
        target.mIvCheck = null;
        target.mTvRule = null;
    }
}
