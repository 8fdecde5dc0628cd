package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's notification message: the fields the app reads.
 */
public class NotificationMessage {
    /**
     * Three fields here; the SDK's class also has notificationTitle and msgId.
     */
    public String notificationContent;
    /** JSON text of the notification's extras. */
    public String notificationExtras;
    public int platform;
}
