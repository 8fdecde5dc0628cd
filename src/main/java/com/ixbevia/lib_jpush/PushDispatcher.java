/*
 * Routes JPush receiver events to the one PushListener held in a static field. setListener must
 * run before any dispatch call, because each dispatch method calls the listener without a null
 * check and throws NullPointerException when none is set. A later setListener replaces the earlier
 * listener, and events go only to the latest one.
 */
package com.ixbevia.lib_jpush;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public class PushDispatcher {
    /**
     * One method per receiver event; each gets the same Context and payload that the receiver was
     * given.
     */
    public interface PushListener{
        void onNotificationOpened(Context context, NotificationMessage notificationMessage);
        void onCustomMessage(Context context, CustomMessage customMessage);
        void onNotificationArrived(Context context, NotificationMessage notificationMessage);
        void onRegistered(Context context, String registrationId);
    }


    private static PushListener listener;

    public static void setListener(@NonNull PushListener pushListener) {
        listener = pushListener;
    }

    public static void dispatchNotificationOpened(Context context, NotificationMessage notificationMessage) {
        listener.onNotificationOpened(context, notificationMessage);
    }

    public static void dispatchCustomMessage(Context context, CustomMessage customMessage) {listener.onCustomMessage(context, customMessage);
    }

    public static void dispatchNotificationArrived(Context context, NotificationMessage notificationMessage) {
        listener.onNotificationArrived(context, notificationMessage);
    }

    public static void dispatchRegistration(Context context, String registrationId) {
        listener.onRegistered(context, registrationId);
    }
}
