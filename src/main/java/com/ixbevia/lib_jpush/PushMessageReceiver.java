/*
 * JPush receiver that logs each custom message, notification arrival, notification open and
 * registration ID at error level. It then passes the same context and payload to the matching
 * PushDispatcher method.
 */
package com.ixbevia.lib_jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        // PushDispatcher.setListener must already have run, since dispatch uses the listener
        // directly.
        PushDispatcher.dispatchCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
        PushDispatcher.dispatchNotificationArrived(context, message);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        PushDispatcher.dispatchNotificationOpened(context, message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        PushDispatcher.dispatchRegistration(context,registrationId);
    }
}
