/*
 * Starts the push SDK, opens pushed content as notifications arrive or are tapped, and reports the
 * device's push registration to a message-center service. initPush must run first: it installs one
 * listener on PushDispatcher, and every other behaviour here runs through that listener's
 * callbacks. Content marked for immediate play goes into a shared static queue. The listener's
 * ready flag lets only one entry open at a time. Registration ids are stored and then passed to
 * reportDeviceToken, which posts them along with user and device details.
 */
package com.ixbevia.profit.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

import com.ixbevia.lib_common.network.ApiRequest;
import com.ixbevia.lib_common.network.ResultCallback;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.lib_jpush.PushDispatcher;
import com.ixbevia.profit.storage.UserSession;
import com.ixbevia.profit.util.AppUtils;
import com.ixbevia.profit.util.UrlRouter;

import java.util.LinkedList;

import org.json.JSONObject;

public class PushClient {
    private static final String TAG = "PushClient";

    /**
     * Shared by both notification callbacks and static, so entries outlive any single listener;
     * the ready flag that gates it lives on the listener instance instead.
     */
    private static LinkedList<String> playQueue = new LinkedList<>();

    /**
     * Does nothing when the package manager returns no launch intent, for example if the package
     * has no launcher activity.
     */
    public static void launchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Debug logging is turned off before init so that the SDK starts in non-debug mode.
     */
    public static void initPush(final Context context) {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(context);

        PushDispatcher.setListener(new PushDispatcher.PushListener() {
            /**
             * 信号，true 当前未播报，false 当前在播报
             */
            private boolean ready = true;

            @Override
            public void onNotificationArrived(Context context, NotificationMessage message) {
                try {
                    // Any parse failure, including extras that are not a JSON object, drops into
                    // the catch, so nothing is queued or opened for that notification.
                    JSONObject jpushJSON = new JSONObject(message.notificationExtras);

                    // optInt returns 0 when the key is missing, so only an explicit 1 queues the
                    // content; other notifications can still drain entries queued earlier.
                    if (jpushJSON.optInt("play_now") == 1) {
                        //立即播报
                        playQueue.offer(message.notificationContent);
                    }
                    //有立即播报的任务时且没有正在播报的任务时播报任务
                    while (ready && !playQueue.isEmpty()) {
                        if (ready) {
                            // ready is cleared before open and set back only in onFinish, so at
                            // most one entry is opened at a time; while one plays, the rest wait
                            // in the queue.
                            ready = false;
                            // If UrlRouter calls onFinish synchronously, ready is true again
                            // before the loop re-checks, so the loop keeps draining; otherwise it
                            // exits after one poll, and waiting entries are picked up only on a
                            // later arrival or open.
                            UrlRouter.open(playQueue.poll(), new UrlRouter.Callback() {
                                @Override
                                public void onFinish() {
                                    ready = true;
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "通知解析出错");
                }
            }

            @Override
            public void onNotificationOpened(Context context, NotificationMessage message) {
                // Only messages with platform 3 are parsed and queued here; every other value
                // skips straight to launching the app.
                if (message.platform == 3) {
                    try {
                        JSONObject jpushJSON = new JSONObject(message.notificationExtras);

                        if (jpushJSON.optInt("play_now") == 1) {
                            //立即播报
                            playQueue.offer(message.notificationContent);
                        }
                        //有立即播报的任务时且没有正在播报的任务时播报任务
                        while (ready && !playQueue.isEmpty()) {
                            if (ready) {
                                ready = false;
                                UrlRouter.open(playQueue.poll(), new UrlRouter.Callback() {
                                    @Override
                                    public void onFinish() {
                                        ready = true;
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Runs for every opened notification, whatever the platform value or parse
                // outcome.
                launchApp(context);
            }

            @Override
            public void onRegistered(Context context, String s) {
                // The id is saved locally before the report is sent, so it stays stored even if
                // the request fails.
                SpUtils.putString("registerId", s);
                reportDeviceToken(s);
            }

            @Override
            public void onCustomMessage(Context context, CustomMessage customMessage) {

            }
        });
    }

    /**
     * A null or empty token returns without sending any request.
     */
    public static void reportDeviceToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // A null user id is sent as an empty string. deviceName joins brand and device with no
        // separator, so brand "Acme" and device "x1" give "Acmex1". pushDisable is 0 when
        // notifications are enabled and 1 when they are not.
        new ApiRequest.Builder()
                .setUrl("https://message-center.example/message/app/device/token/report")
                .addJsonParam("appId", "com.ixbevia.profit")
                .addJsonParam("userId", UserSession.getInstance().getUserId() == null ? "" : UserSession.getInstance().getUserId())
                .addJsonParam("token", token)
                .addParam("deviceType", 2)
                .addJsonParam("deviceName", Build.BRAND + Build.DEVICE)
                .addJsonParam("deviceDesc", "android")
                .addJsonParam("deviceOS", Build.VERSION.RELEASE)
                .addParam("pushDisable", AppUtils.areNotificationsEnabled() ? 0 : 1)
                .addParam("reportTime", System.currentTimeMillis())
                .build()
                .requestWithParams(new ResultCallback<Object>() {
            // Only onSuccess does anything; errors and business errors are ignored, and nothing
            // retries.
            @Override
            public void onStart() {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onBusinessError(int errcode, String errmsg, Object data) {

            }

            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "推送设备信息上报成功");
            }
        });
    }
}
