/*
 * Lets web pages drive the title bar of BrowserActivity: hiding or showing the option menu,
 * replacing its buttons, setting the title and setting the right bar button. JavascriptInterface
 * methods run off the UI thread, so view changes are posted to the main handler. Each posted
 * runnable checks again that the top activity is a BrowserActivity when it runs. Some methods
 * reply at once after posting; others reply from inside the runnable once the BrowserActivity call
 * returns its boolean.
 */
package com.ixbevia.profit.web.js;

import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import common.base.annotation.KeepApi;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_common.util.ThreadManager;
import com.ixbevia.lib_dwebview.dsbridge.JsCallback;
import com.ixbevia.lib_dwebview.jsbridge.BaseJsHandler;
import com.ixbevia.profit.bean.JsNavigationBarBean;
import com.ixbevia.profit.bean.MenuInfo;
import com.ixbevia.profit.web.BrowserActivity;

import java.util.List;

@KeepApi
public class NavigationJsApi extends BaseJsHandler {

    public NavigationJsApi(@NonNull BaseView baseView) {
        super(baseView);
    }

    /**
     * 隐藏所有导航栏按钮
     */
    @JavascriptInterface
    public void hideOptionMenu(Object obj, final JsCallback<String> callback) {
        // The reply below is "0" even when the top activity is not a BrowserActivity and nothing
        // is hidden. INVISIBLE keeps the menu's layout space.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ActivityStack.getInstance().getTopActivity() instanceof BrowserActivity) {
                    ((BrowserActivity) ActivityStack.getInstance().getTopActivity()).setOptionMenuVisibility(View.INVISIBLE);
                }
            }
        });
        sendResult(callback, "0", null, null);
    }

    /**
     * 显示所有导航栏按钮
     */
    @JavascriptInterface
    public void showOptionMenu(Object obj, final JsCallback<String> callback) {
        // Mirrors hideOptionMenu: "0" is sent at once, whatever the runnable later finds.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ActivityStack.getInstance().getTopActivity() instanceof BrowserActivity) {
                    ((BrowserActivity) ActivityStack.getInstance().getTopActivity()).setOptionMenuVisibility(View.VISIBLE);
                }
            }
        });
        sendResult(callback, "0", null, null);
    }

    /**
     * 设置所有导航栏按钮
     */
    @JavascriptInterface
    public void setOptionMenu(Object obj, final JsCallback<String> callback) {
        if (obj != null) {
            final JsNavigationBarBean bean = GsonUtils.fromJson(obj.toString(), JsNavigationBarBean.class);
            // A null or empty btnLists skips posting and falls through to the "-1" at the end.
            List<MenuInfo> list = bean.btnLists;
            if (list != null && list.size() > 0) {
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityStack.getInstance().getTopActivity() instanceof BrowserActivity) {
                            // A false return from setOptionMenu produces the message saying the
                            // right-side buttons are hidden and cannot be set.
                            boolean result = ((BrowserActivity) ActivityStack.getInstance().getTopActivity()).setOptionMenu(bean.btnLists);
                            if (result) {
                                sendResult(callback, "0", null, null);
                            } else {
                                sendResult(callback, "-1", "已经隐藏导航栏右边按钮，无法设置", null);
                            }
                        } else {
                            sendResult(callback, "-1", null, null);
                        }

                    }

                });
                // The callback is answered inside the runnable, so this return keeps the fallback
                // "-1" from also being sent.
                return;
            }
        }
        sendResult(callback, "-1", null, null);
    }

    /**
     * 设置H5页面导航栏标题
     */
    @JavascriptInterface
    public void setTitle(Object obj, final JsCallback<String> callback) {
        if (obj != null) {
            final JsNavigationBarBean bean = GsonUtils.fromJson(obj.toString(), JsNavigationBarBean.class);
            // The title is captured as final so the posted runnable can read it. A null argument
            // sends no reply.
            final String title = bean.title;
            String subtitle = bean.subtitle;
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (ActivityStack.getInstance().getTopActivity() instanceof BrowserActivity) {
                        ((BrowserActivity) ActivityStack.getInstance().getTopActivity()).setPageTitle(title);
                    }
                }
            });
            // "0" is sent before the title is actually applied on the main thread.
            sendResult(callback, "0", null, null);
        }
    }

    /**
     * web设置H5页面导航栏右边按钮
     */
    @JavascriptInterface
    public void web_setNavigationRightBarButton(Object obj, final JsCallback<String> handler) {
        if (obj == null) {
            sendResult(handler, "-1", "设置数据不能为空", null);
        } else {
            final JsNavigationBarBean bean = GsonUtils.fromJson(obj.toString(), JsNavigationBarBean.class);
            // The BrowserActivity check happens on the calling thread. The reply is sent from the
            // runnable and reflects setRightBarButton's boolean.
            if (ActivityStack.getInstance().getTopActivity() instanceof BrowserActivity) {
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean result = ((BrowserActivity) ActivityStack.getInstance().getTopActivity()).setRightBarButton(bean);
                        sendResult(handler, result ? "0" : "-1", null, null);
                    }
                });
            } else {
                sendResult(handler, "-1", null, null);
            }
        }
    }


    @Override
    public String getMethodName() {
        return "navigationBar";
    }
}
