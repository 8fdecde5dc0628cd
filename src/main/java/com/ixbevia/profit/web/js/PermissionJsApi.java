/*
 * Lets pages query and request runtime permissions by short name. A short name becomes a full
 * Android permission string through PERMISSION_FORMAT. The name NOTIFICATION is handled
 * separately, through NotificationManagerCompat and the notification settings screens. Arguments
 * are parsed with a new Gson into JsPermissionsBean.
 */
package com.ixbevia.profit.web.js;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import common.base.annotation.KeepApi;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_dwebview.dsbridge.JsCallback;
import com.ixbevia.lib_dwebview.jsbridge.BaseJsHandler;
import com.ixbevia.profit.bean.JsPermissionsBean;
import com.ixbevia.profit.util.AppUtils;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;
import java.util.Locale;

@KeepApi
public class PermissionJsApi extends BaseJsHandler {
    /**
     * A pseudo-permission name; it is checked with areNotificationsEnabled instead of a manifest
     * permission.
     */
    private static final String NOTIFICATION_TYPE = "NOTIFICATION";
    /**
     * For example, "CAMERA" becomes "android.permission.CAMERA".
     */
    public static final String PERMISSION_FORMAT = "android.permission.%s";


    public PermissionJsApi(@NonNull BaseView baseView) {
        super(baseView);
    }

    /**
     * 检查是否有权限
     */
    @JavascriptInterface
    public void native_hasPermissions(Object obj, JsCallback<String> callback) {
        if (obj == null) {
            sendResult(callback, "-1", "权限名为空", null);
        } else {
            Gson gson = new Gson();
            // Reads the permissions list. Every result key is the name exactly as the page sent
            // it.
            List<String> permissionList = gson.fromJson(obj.toString(), JsPermissionsBean.class).permissions;
            JSONObject data = new JSONObject();
            for (String permission : permissionList) {
                boolean hasPermissions;
                // TextUtils.equals is null-safe, so a null entry goes to the permission branch
                // rather than throwing here.
                if (TextUtils.equals(NOTIFICATION_TYPE, permission)) {
                    hasPermissions = NotificationManagerCompat.from(ActivityStack.getInstance().getTopActivity()).areNotificationsEnabled();

                } else {
                    // Locale.CHINA only fixes the formatting locale; a plain %s substitution gives
                    // the same string in any locale.
                    hasPermissions = AndPermission.hasPermissions(ActivityStack.getInstance().getTopActivity(), new String[]{
                            String.format(Locale.CHINA, PERMISSION_FORMAT, permission)
                    });
                }
                // For example, ["CAMERA","NOTIFICATION"] could give
                // {"CAMERA":true,"NOTIFICATION":false}, sent with code "0".
                data.put(permission, hasPermissions);

            }
            sendResult(callback, "0", null, data);

        }
    }

    /**
     * 发起权限请求
     */
    @JavascriptInterface
    public void native_requestPermissions(final Object obj, JsCallback<String> callback) {
        if (obj == null) {
            sendResult(callback, "-1", "权限名为空", null);
        } else {
            Gson gson = new Gson();
            // Requests use the single permission field, not the permissions list used for
            // checking.
            String permission = gson.fromJson(obj.toString(), JsPermissionsBean.class).permission;
            if (TextUtils.equals(NOTIFICATION_TYPE, permission)) {
                // Build.BRAND must equal "meizu" exactly. That brand gets the app-details settings
                // page, and the method returns without sending a reply.
                if ("meizu".equals(Build.BRAND)) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", AppContext.getContext().getPackageName(), null));
                    ActivityStack.getInstance().getTopActivity().startActivity(intent);
                    return;
                }
                // Other devices open the intent built by AppUtils. The reply always reports false,
                // because the user has not yet acted; the page can call native_hasPermissions
                // later to learn the outcome.
                ActivityStack.getInstance().getTopActivity().startActivity(AppUtils.getNotificationSettingsIntent(ActivityStack.getInstance().getTopActivity()));
                JSONObject data = new JSONObject();
                data.put(permission, false);
                sendResult(callback, "0", null, data);
                return;
            }


        }
    }

    @Override
    public String getMethodName() {
        return "permission";
    }

}
