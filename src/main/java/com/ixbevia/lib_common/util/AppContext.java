/*
 * Static holder of the Application, plus thin helpers for empty-text checks, dp-to-px conversion
 * and screen width. init must run before any getter. After that, getContext and getApplication
 * return the same object, and getAppContext dereferences it, so calling getAppContext before init
 * throws.
 */
package com.ixbevia.lib_common.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

/**
 * Holds the Application, set once by init at launch, for code that has no Context at hand.
 */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static int dp2px(float dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context, false);
    }
}
