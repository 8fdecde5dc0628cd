/*
 * Presenter for SMS-code login. Each action sets the view to LOADING, calls the remote model, and
 * turns its callback into either a Message sent to the view or a Toast. requestSmsCode reports
 * success with what = 1. loginWithCode first saves the user into UserSession, then sends what = 0
 * carrying the user. The model is cast to LoginRemoteSource, so it must be that class. Each
 * callback skips all work when view is null.
 */
package com.ixbevia.profit.login.presenter;

import android.widget.Toast;

import com.ixbevia.lib_common.ui.base.callback.ResultCallbacks;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.profit.LoginContract;
import com.ixbevia.profit.bean.UserDataBean;
import com.ixbevia.profit.login.remote.LoginRemoteSource;
import com.ixbevia.profit.storage.UserSession;

public class LoginPresenter extends LoginContract.LoginPresenter {

    @Override
    public void requestSmsCode(String phoneNum) {
        // view is used here without a null check, so the presenter must be attached before this is
        // called.
        view.setLoadingState(LoadingPage.LoadingState.LOADING);
        ((LoginRemoteSource) model).requestSmsCode(new ResultCallbacks.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    view.showLoading();
                    // Message.obtain(view) targets the view and sendToTarget delivers it there;
                    // what = 1 tells the view that the SMS code was sent.
                    Message message = Message.obtain(view);
                    message.what = 1;
                    message.sendToTarget();
                }
            }

            @Override
            public void onBusinessError(int errorCode, String message, String originData) {
                if (view != null) {
                    view.showLoading();
                    // Business errors show the message supplied by the server, while onError shows
                    // a fixed failure text.
                    Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.showLoading();
                    Toast.makeText(AppContext.getContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, phoneNum);
    }

    @Override
    public void loginWithCode(String phoneNum, String verifyCode) {
        view.setLoadingState(LoadingPage.LoadingState.LOADING);
        ((LoginRemoteSource) model).loginWithCode(
                new ResultCallbacks.Callback<UserDataBean>() {
                    @Override
                    public void onBusinessError(int errorCode, String message, UserDataBean originData) {
                        if (view != null) {
                            view.showLoading();
                            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(UserDataBean user) {
                        if (view != null) {
                            view.showLoading();
                            // The user is saved before the message is sent, so the view handling
                            // what = 0 already finds it in UserSession.
                            UserSession.getInstance().saveUser(user);
                            Message message = Message.obtain(view);
                            message.what = 0;
                            // The UserDataBean travels in message.data so the view gets the user
                            // without another lookup.
                            message.data = user;
                            message.sendToTarget();
                        }
                    }

                    @Override
                    public void onError() {
                        if (view != null) {
                            view.showLoading();
                            // Failures with no server message fall back to a fixed login-failure
                            // text.
                            Toast.makeText(AppContext.getContext(), "登录失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, phoneNum, verifyCode
        );
    }
}
