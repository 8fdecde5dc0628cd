/*
 * Process entry point. On create it stores the Application in AppContext before anything else,
 * then starts routing, push and Umeng (with the app key found for this app), and requests the
 * OAID.
 */
package com.ixbevia.profit;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_umeng.UmengAnalytics;
import com.ixbevia.lib_umeng.UmengSdk;
import com.ixbevia.profit.push.PushClient;
import com.ixbevia.profit.util.OaidUtils;

/**
 * 应用入口：启动时初始化上下文、路由、推送、统计和 OAID。
 */
public class ProfitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        ARouter.init(this);
        PushClient.initPush(this);
        new UmengSdk.Builder().setAppKey(UmengAnalytics.getAppKey(this)).build().initSdk(this);
        OaidUtils.requestOaid(this);
    }
}
