/*
 * Tells a page how much space the native bars take up, so it can lay out around them. Sizes are in
 * pixels: the status bar height, that height plus a 44dp title area, and a fixed 50dp bottom area.
 */
package com.ixbevia.profit.web.js;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import common.base.annotation.KeepApi;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_dwebview.dsbridge.JsCallback;
import com.ixbevia.lib_dwebview.jsbridge.BaseJsHandler;

@KeepApi
public class DeviceJsApi extends BaseJsHandler {

    public DeviceJsApi(@NonNull BaseView baseView) {
        super(baseView);
    }

    /**
     * 获取设备信息
     */
    @JavascriptInterface
    public void getDeviceInfo(Object nativeData, JsCallback<String> handler) {
        JSONObject obj = new JSONObject();
        int statusBarHeight = ActivityStack.getStatusBarHelper().getStatusBarHeight(); //状态栏高度
        obj.put("topStatusBarHeight", statusBarHeight);
        // For example, a 72px status bar at density 3 gives 72 + 132 = 204px.
        obj.put("topAreaHeight", statusBarHeight + AppContext.dp2px(44f));
        // A constant 50dp, for example 150px at density 3. The argument is ignored.
        obj.put("bottomAreaHeight", AppContext.dp2px(50f));
        sendResult(handler, "0", null, obj);
    }

    @Override
    public String getMethodName() {
        return "device";
    }
}
