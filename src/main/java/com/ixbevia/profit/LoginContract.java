/*
 * Login contract in which LoginView is the model type, since LoginPresenter extends
 * BasePresenter<LoginView> and createModel returns a LoginRemoteSource. Presenter methods take
 * plain input, while the model versions also take the callback that reports success, business
 * error or failure.
 */
package com.ixbevia.profit;

import com.ixbevia.lib_common.ui.base.callback.ResultCallbacks;
import com.ixbevia.lib_common.ui.mvp.p.BasePresenter;
import com.ixbevia.profit.bean.UserDataBean;
import com.ixbevia.profit.login.remote.LoginRemoteSource;

/**
 * 登录：Presenter 与其数据源（LoginRemoteSource）的约定。
 */
public interface LoginContract {

    /**
     * 数据源：发送短信验证码、验证码登录。
     */
    interface LoginView {
        void release();

        void requestSmsCode(ResultCallbacks.Callback<String> callback, String phoneNum);

        void loginWithCode(ResultCallbacks.Callback<UserDataBean> callback, String phoneNum, String verifyCode);
    }

    abstract class LoginPresenter extends BasePresenter<LoginView> {

        @Override
        public LoginView createModel() {
            return new LoginRemoteSource();
        }

        public abstract void requestSmsCode(String phoneNum);

        public abstract void loginWithCode(String phoneNum, String verifyCode);
    }
}
