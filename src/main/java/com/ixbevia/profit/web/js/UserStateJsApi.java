/*
 * Bridges login state between pages and the native session. login opens LoginActivity when no one
 * is logged in and keeps the page's callback in a field; the EventBus subscriber loginCallBack
 * answers that callback when a LOGIN_SUCCESS event arrives. Only one pending callback is held, so
 * a second login call before success replaces the first. logout clears the session, opens the
 * login screen and finishes the calling activity.
 */
package com.ixbevia.profit.web.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import common.base.annotation.KeepApi;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.event.Event;
import com.ixbevia.lib_dwebview.dsbridge.JsCallback;
import com.ixbevia.lib_dwebview.jsbridge.BaseJsHandler;
import com.ixbevia.profit.router.AppRouter;
import com.ixbevia.profit.storage.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

@KeepApi
public class UserStateJsApi extends BaseJsHandler {

    /**
     * The callback of the last login still waiting for LOGIN_SUCCESS; it is replaced on every call
     * that opens the login screen.
     */
    public JsCallback<String> callback;

    public UserStateJsApi(@NonNull BaseView baseView) {
        super(baseView);
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login(Object obj, JsCallback<String> callback) {
        if (!UserSession.getInstance().isLoggedIn()) {
            // The page hears the result when login posts LOGIN_SUCCESS
            this.callback = callback;
            // EventBus throws if the same subscriber registers twice, so repeated login taps must
            // check first.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            AppRouter.navigate("/main/LoginActivity", null);
        } else {
            // An existing session answers "0" at once, without opening the login screen or
            // registering.
            sendResult(callback, "0", null, null);
        }

    }

    /**
     * Events arrive on the main thread. Only LOGIN_SUCCESS is handled: the code comes from
     * rechecking isLoggedIn, and the subscriber then unregisters so later events are ignored until
     * the next login call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallBack(Event event) {
        switch (event.name) {
            case "LOGIN_SUCCESS":
                String state = UserSession.getInstance().isLoggedIn() ? "0" : "-1";
                sendResult(callback, state, null, null);
                EventBus.getDefault().unregister(this);
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logout(Object obj, JsCallback<String> callback) {
        // The top activity is captured before navigation, so the activity that is finished is the
        // one on top when logout was called, not the login screen opened next.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        UserSession.getInstance().logout();
        AppRouter.navigate("/main/LoginActivity", null);
        activity.finish();
    }


    @Override
    public String getMethodName() {
        return "userState";
    }
}
