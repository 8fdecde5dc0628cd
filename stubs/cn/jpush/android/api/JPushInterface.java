package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's entry point: there is no push service here, so setting up does
 * nothing. Pushes reach the app as broadcasts to JPushMessageReceiver (see there).
 */
public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here; the JPush SDK's init starts its push service.
     */
    public static void init(Context context) {
    }
}
