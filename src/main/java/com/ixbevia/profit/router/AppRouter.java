/*
 * Routing entry points. navigate(url) passes the url to the UrlRouter instance keyed "profit" and
 * supplies callbacks for the login check and browser links. navigate(url, extras) goes directly to
 * Router, with or without a Bundle. openScheme fires an ACTION_VIEW intent from the top activity
 * and turns any failure into a Toast.
 */
package com.ixbevia.profit.router;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_router.RouterCallback;
import com.ixbevia.lib_router.UrlRouter;
import com.ixbevia.profit.util.AppUtils;
import com.ixbevia.profit.storage.UserSession;

public class AppRouter {

    /**
     * url跳转，没有额外的参数
     */
    public static void navigate(@NonNull String url) {
        UrlRouter.getInstance("profit").route(url, new RouterCallback() {
            @Override
            public void onLogined() {
                // When UrlRouter calls onLogined and UserSession reports no logged-in user,
                // routing goes to /main/LoginActivity with no extras.
                if (!UserSession.getInstance().isLoggedIn()) {
                    AppRouter.navigate("/main/LoginActivity", null);
                }
            }

            @Override
            public void onOpenBrowser(String url) {
                // Browser links are opened through openScheme.
                openScheme(url);
            }

            @Override
            public void onOpenMiniProgram(String userName, String path, int type) {

            }

            @Override
            public void onVersionLimited() {

            }
        });
    }

    /**
     * 直接打开scheme链接，失败时提示安装支付宝
     */
    public static void openScheme(String url) {
        // Any exception from parsing or from startActivity, such as no activity handling the
        // scheme, is caught here.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            ActivityStack.getInstance().getTopActivity().startActivity(intent);
        } catch (Exception e) {
            // If the package checked here is not installed, the toast asks the user to install
            // that app; otherwise it shows a generic unknown-error text.
            if (!AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
                Toast.makeText(ActivityStack.getInstance().getTopActivity(), "请先安装支付宝", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ActivityStack.getInstance().getTopActivity(), "未知错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * url跳转，可带Bundle参数
     */
    public static void navigate(@NonNull String url, @Nullable Bundle extras) {
        // A null Bundle uses the plain Router.navigate overload.
        if (extras != null) {
            Router.navigateWithBundle(url, extras);
        } else {
            Router.navigate(url);
        }
    }
}
