/*
 * Gives web pages app-level actions through the JS bridge: opening links in an external browser,
 * checking for and launching installed apps, reading and writing the clipboard, reporting the
 * version code, opening system settings and restyling the status bar. Most methods turn the
 * argument's string form into a JsAppRelatedBean with GsonUtils and act on the activity at the top
 * of ActivityStack. They answer through sendResult with code "0" for success or "-1" for failure.
 * getMethodName supplies the name "app" to BaseJsHandler.
 */
package com.ixbevia.profit.web.js;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import common.base.annotation.KeepApi;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_dwebview.dsbridge.JsCallback;
import com.ixbevia.lib_dwebview.jsbridge.BaseJsHandler;
import com.ixbevia.profit.R;
import com.ixbevia.profit.bean.AppBean;
import com.ixbevia.profit.bean.JsAppRelatedBean;
import com.ixbevia.profit.util.AppUtils;
import com.ixbevia.profit.util.ClipboardUtils;
import com.ixbevia.profit.util.InstalledAppHelper;
import com.ixbevia.profit.web.BrowserActivity;

import java.util.ArrayList;

@KeepApi
public class AppRelatedJsApi extends BaseJsHandler {

    public AppRelatedJsApi(@NonNull BaseView baseView) {
        super(baseView);
    }

    /**
     * 使用系统浏览器打开链接
     */
    @JavascriptInterface
    public void browserOpen(Object obj, JsCallback<String> handler) {
        if (obj != null) {
            // The page's object must serialize through toString into JSON with a url field. A null
            // argument or an empty url returns without any result being sent.
            JsAppRelatedBean jsData = GsonUtils.fromJson(obj.toString(), JsAppRelatedBean.class);
            if (!TextUtils.isEmpty(jsData.url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(jsData.url);
                intent.setData(content_url);
                // The VIEW intent is started from the top activity. "0" is sent as soon as
                // startActivity returns, without waiting for any browser to actually open.
                ActivityStack.getInstance().getTopActivity().startActivity(intent);
                sendResult(handler, "0", null, null);
            }
        }
    }

    /**
     * 检查本地软件更新
     */
    @JavascriptInterface
    public void checkAppUpdate(Object nativeData, JsCallback<String> handler) {

    }

    /**
     * 检查应用是否已安装
     */
    @JavascriptInterface
    public void checkApp(Object nativeData, JsCallback<String> handler) {
        if (nativeData != null) {
            JsAppRelatedBean jsData = GsonUtils.fromJson(nativeData.toString(), JsAppRelatedBean.class);
            String appName;
            // A non-empty andAppName takes priority over appName. For example,
            // {"appName":"a","andAppName":"com.b"} is matched as "com.b". The value is compared
            // with package names, not display labels.
            if (TextUtils.isEmpty(jsData.andAppName)) {
                appName = jsData.appName;
            } else {
                appName = jsData.andAppName;
            }
            // The full installed-app list is read on every call. The first package that matches
            // replies "0" with its versionName under "version" and returns at once.
            ArrayList<AppBean> list = InstalledAppHelper.getInstalledApps(ActivityStack.getInstance().getTopActivity());
            for (AppBean app : list) {
                if (app.packageName.equals(appName)) {
                    JSONObject obj = new JSONObject();
                    obj.put("version", app.versionName);
                    sendResult(handler, "0", appName + "应用已安装", obj);
                    return;
                }
            }
            // Reached only after the loop finds no package equal to appName; the message starts
            // with the name that was searched for.
            sendResult(handler, "-1", appName + "未安装或应用名不正确", null);
        }
    }

    /**
     * 获取剪切板文本内容
     */
    @JavascriptInterface
    public void getNativeClipboardText(Object nativeData, JsCallback<String> handler) {
        // The argument is never read; the reply depends only on the current clipboard text. An
        // empty clipboard answers "-1".
        CharSequence textString = ClipboardUtils.getText();
        if (!TextUtils.isEmpty(textString)) {
            JSONObject obj = new JSONObject();
            obj.put("text", textString);
            sendResult(handler, "0", null, obj);
        } else {
            sendResult(handler, "-1", "剪切板内容为空", null);
        }
    }

    /**
     * 将内容复制到剪切板
     */
    @JavascriptInterface
    public void setNativeClipboardText(Object nativeData, JsCallback<String> handler) {
        if (nativeData != null) {
            JsAppRelatedBean jsData = GsonUtils.fromJson(nativeData.toString(), JsAppRelatedBean.class);
            if (!TextUtils.isEmpty(jsData.text)) {
                ClipboardUtils.copyText(jsData.text, false);
                // The success message is the localized common_copy string resource, not a fixed
                // Chinese literal like the failure message.
                sendResult(handler, "0", AppContext.getContext().getString(R.string.common_copy), null);
            } else {
                sendResult(handler, "-1", "复制的内容为空", null);
            }
        }
    }

    /**
     * 启动其他应用
     */
    @JavascriptInterface
    public void startApp(Object obj, JsCallback<String> handler) {
        if (obj != null) {
            JsAppRelatedBean jsData = GsonUtils.fromJson(obj.toString(), JsAppRelatedBean.class);
            // The installed-app list is fetched before the bean is checked, so it is loaded even
            // when the reply will be the null-bean failure.
            ArrayList<AppBean> appList = InstalledAppHelper.getInstalledApps(ActivityStack.getInstance().getTopActivity());
            if (jsData == null) {
                sendResult(handler, "-1", "传递的app信息为空", null);
            } else {
                for (AppBean app : appList) {
                    // Only appName is matched here, unlike checkApp, which prefers andAppName.
                    // Entries with an empty packageName are skipped before the comparison.
                    if (!TextUtils.isEmpty(app.packageName) && app.packageName.equals(jsData.appName)) {
                        InstalledAppHelper.launchApp(ActivityStack.getInstance().getTopActivity(), app.packageName);
                        // Success is sent before exitApp, so the page is answered before the app
                        // begins shutting down.
                        sendResult(handler, "0", "打开" + jsData.appName + "成功", null);
                        // With closeCurrentApp true, ActivityStack.exitApp runs right after the
                        // other app is launched.
                        if (jsData.closeCurrentApp) {
                            ActivityStack.getInstance().exitApp();
                        }
                        return;
                    }
                }
                sendResult(handler, "-1", jsData.appName + "尚未安装或appName名错误", null);
            }
        }
    }

    /**
     * web获取app版本号
     */
    @JavascriptInterface
    public void web_getAppVersion(Object obj, JsCallback<String> callback) {

        //剪切板
        if (obj != null) {
            // Despite the method's name, a non-empty text field is also copied to the clipboard
            // through ClipboardManager directly. The version is reported whether or not anything
            // was copied.
            JsAppRelatedBean jsData = GsonUtils.fromJson(obj.toString(), JsAppRelatedBean.class);
            if (jsData != null && !TextUtils.isEmpty(jsData.text)) {
                ClipboardManager cm = (ClipboardManager) ActivityStack.getInstance().getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, jsData.text);
                cm.setPrimaryClip(mClipData);
            }
        }
        // The integer version code is sent under "version". checkApp, by contrast, sends another
        // app's versionName string under the same key.
        int appVersion = AppUtils.getVersionCode();
        JSONObject data = new JSONObject();
        data.put("version", appVersion);
        sendResult(callback, "0", null, data);

    }

    /**
     * web唤起系统设置
     */
    @JavascriptInterface
    public void web_openSystemSetting(Object obj, JsCallback<String> callback) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK opens the system settings screen in its own task rather than in
        // this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_SETTINGS);
        ActivityStack.getInstance().getTopActivity().startActivity(intent);
        sendResult(callback, "0", "打开系统设置成功", null);
    }

    /**
     * web设置状态栏
     */
    @JavascriptInterface
    public void web_setStateBarStyle(Object obj, final JsCallback<String> callback) {
        if (obj != null) {
            final JsAppRelatedBean bean = GsonUtils.fromJson(obj.toString(), JsAppRelatedBean.class);
            // A null style sends no reply. Any non-null value other than "dark" is treated as the
            // light style.
            if (bean.style != null) {
                Activity activity = ActivityStack.getInstance().getTopActivity();
                // Only BrowserActivity pages may change the status bar; any other top activity
                // gets "-1".
                if (activity instanceof BrowserActivity) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "dark" passes false to setStatusBarDark and uses color_212121. Any
                            // other style passes true and uses color_ffffff. The top activity is
                            // looked up again when the runnable runs on the UI thread.
                            ActivityStack.getStatusBarHelper().setStatusBarDark(ActivityStack.getInstance().getTopActivity(), !bean.style.equals("dark"));
                            ActivityStack.getStatusBarHelper().setStatusBarColor(bean.style.equals("dark") ? R.color.color_212121 : R.color.color_ffffff, ActivityStack.getInstance().getTopActivity());
                        }
                    });
                    // Success is sent right after posting, before the UI thread has applied the
                    // style.
                    sendResult(callback, "0", null, null);
                } else {
                    sendResult(callback, "-1", "不支持主页面状态栏修改", null);
                }
            }
        }
    }

    @Override
    public String getMethodName() {
        return "app";
    }
}
