/*
 * Lets web page JavaScript close or open app screens through the bridge module "jump", the same
 * value as JsModuleNames.JUMP. Each call parses its argument's string form as JSON into a
 * JsJumpBean, then acts on the shared ActivityStack: popping some activities, popping to
 * MainActivity, closing the top one, or routing to a new page. Only web_openNewWindow reports
 * back, through sendResult with "0".
 */
package com.ixbevia.profit.web.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_dwebview.dsbridge.CompletionHandler;
import com.ixbevia.lib_dwebview.jsbridge.BaseJsHandler;
import com.ixbevia.lib_dwebview.jsbridge.ResponseCallback;
import com.ixbevia.profit.MainActivity;
import com.ixbevia.profit.bean.JsJumpBean;
import com.ixbevia.profit.router.AppRouter;
import com.ixbevia.profit.web.BrowserActivity;

@common.base.annotation.KeepApi
public class WindowActionJsApi extends BaseJsHandler {

    public WindowActionJsApi(@NonNull BaseView mView) {
        super(mView);
    }

    @Override
    public String getMethodName() {
        return "jump";
    }

    /**
     * Finishes |index| activities from the top, clamped to count minus one so at least one stays.
     * With index -3 and five activities, three are finished; with two activities, only one. If
     * jsFunName is set, that JS handler is first called on a BrowserActivity on top, before any
     * screen closes.
     */
    @JavascriptInterface
    public void popTo(Object object, CompletionHandler<String> completionHandler) {
        if (object != null) {
            JsJumpBean bean = GsonUtils.fromJson(object.toString(), JsJumpBean.class);
            int activityIndex = Math.abs(bean.index);
            if (Math.abs(bean.index) >= ActivityStack.getInstance().getActivityCount()) {
                activityIndex = ActivityStack.getInstance().getActivityCount() - 1;
            }

            if (!TextUtils.isEmpty(bean.jsFunName)) {
                if (ActivityStack.getInstance().getTopActivity() instanceof BrowserActivity) {
                    BrowserActivity activity = (BrowserActivity) ActivityStack.getInstance().getTopActivity();
                    if (activity.webView != null) {
                        // Null data is sent and the response is ignored.
                        activity.controller.callHandler(bean.jsFunName, null, new ResponseCallback() {
                            @Override
                            public void respond(String method, Object result) {
                            }
                        });
                    }
                }
            }
            if (bean.animation == JsJumpBean.USEANIM) {
                for (int i = 0; i < activityIndex; i++) {
                    ActivityStack.getInstance().finishTopActivity();
                }
            } else {
                for (int i = 0; i < activityIndex; i++) {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    ActivityStack.getInstance().finishTopActivity();
                    activity.overridePendingTransition(0, 0);//不要动画
                }
            }
        }
    }

    @JavascriptInterface
    public void popToRoot(Object object, CompletionHandler<String> completionHandler) {
        if (object != null) {
            JsJumpBean bean = GsonUtils.fromJson(object.toString(), JsJumpBean.class);
            ActivityStack.getInstance().finishActivitiesExcept(MainActivity.class);
        }
    }

    /**
     * Closes only the top activity; unlike popTo, the no-animation path is taken only for NOANIM
     * or an unparsable null bean, and every other value animates.
     */
    @JavascriptInterface
    public void popWindow(Object object, CompletionHandler<String> completionHandler) {
        if (object != null) {
            JsJumpBean bean = GsonUtils.fromJson(object.toString(), JsJumpBean.class);
            if (bean != null && bean.animation != JsJumpBean.NOANIM) {
                ActivityStack.getInstance().getTopActivity().finish();
            } else {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                activity.finish();
                activity.overridePendingTransition(0, 0);//不要动画
            }
        }
    }

    /**
     * Nothing happens, not even a result, when the argument or startPage is empty.
     */
    @JavascriptInterface
    public void web_openNewWindow(Object object, CompletionHandler<String> completionHandler) {
        if (object != null) {
            JsJumpBean bean = GsonUtils.fromJson(object.toString(), JsJumpBean.class);
            if (!TextUtils.isEmpty(bean.startPage)) {
                AppRouter.navigate(bean.startPage);
                sendResult(completionHandler, "0", null, null);
            }
        }
    }
}
