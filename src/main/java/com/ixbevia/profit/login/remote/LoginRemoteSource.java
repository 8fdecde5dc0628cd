/*
 * Remote model for login. It builds ApiRequest calls tagged with this instance and forwards each
 * ResultCallback outcome, unchanged, to the caller's ResultCallbacks.Callback. requestSmsCode
 * sends the phone number and a fixed smsType to SEND_SMS_URL. loginWithCode sends the phone
 * number, the smsCode and a deviceToken read from SpUtils under the key registerId. onStart,
 * onFinish and release do nothing, so no progress is reported from here.
 */
package com.ixbevia.profit.login.remote;

import com.ixbevia.lib_common.network.ApiRequest;
import com.ixbevia.lib_common.network.ResultCallback;
import com.ixbevia.lib_common.ui.base.callback.ResultCallbacks;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.AppConstants;
import com.ixbevia.profit.LoginContract;
import com.ixbevia.profit.bean.UserDataBean;

public class LoginRemoteSource implements LoginContract.LoginView {

    @Override
    public void release() {
    }

    /**
     * 获取短信验证码
     */
    @Override
    public void requestSmsCode(final ResultCallbacks.Callback<String> callback, String phoneNum) {
        // setTag(this) marks the request with this source. Each addJsonParam adds one named JSON
        // parameter to the request.
        new ApiRequest.Builder()
                .setTag(this)
                .setUrl(AppConstants.ApiUrls.SEND_SMS_URL)
                .addJsonParam("phone", phoneNum)
                .addJsonParam("smsType", "VERIFICATION_CODE")
                .build()
                .requestWithParams(new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        // Success, business errors (error code, message and raw data) and plain
                        // failures each map one-to-one onto the caller's callback.
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onBusinessError(int errorCode, String message, String originData) {
                        callback.onBusinessError(errorCode, message, originData);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
    }

    /**
     * 登录
     */
    @Override
    public void loginWithCode(final ResultCallbacks.Callback<UserDataBean> callback, String phoneNum, String verifyCode) {
        new ApiRequest.Builder()
                .setTag(this)
                .setUrl(AppConstants.ApiUrls.LOGIN_URL)
                .addJsonParam("phone", phoneNum)
                .addJsonParam("smsCode", verifyCode)
                .addJsonParam("deviceToken", SpUtils.getString("registerId", ""))
                .build()
                .requestWithParams(new ResultCallback<UserDataBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(UserDataBean user) {
                        // The parsed UserDataBean is passed through as is; LoginPresenter stores
                        // it in UserSession.
                        callback.onSuccess(user);
                    }

                    @Override
                    public void onBusinessError(int errorCode, String message, UserDataBean originData) {
                        callback.onBusinessError(errorCode, message, originData);
                    }

                    @Override
                    public void onError() {
                        callback.onError();
                    }
                });
    }

}
