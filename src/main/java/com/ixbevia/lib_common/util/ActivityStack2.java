package com.ixbevia.lib_common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Puts screens on ActivityStack for their lifetime, and sets the status bar of a given screen's
 * window. getStatusBarHelper returns the same instance.
 */
public class ActivityStack2 {

    private static final ActivityStack2 instance = new ActivityStack2();

    private ActivityStack2() {
    }

    public static ActivityStack2 getInstance() {
        return instance;
    }

    public static ActivityStack2 getStatusBarHelper() {
        return instance;
    }

    /**
     * Pushes the screen onto ActivityStack; it is removed when the screen is destroyed.
     */
    public void addActivity(final FragmentActivity activity) {
        ActivityStack.getInstance().pushActivity(activity);
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    ActivityStack.getInstance().removeActivity(activity);
                }
            }
        });
    }

    /**
     * Opaque status bar of the given colour resource.
     */
    public void setStatusBarColor(int colorRes, Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * light true gives dark status bar icons, for a light status bar.
     */
    public void setStatusBarLightMode(boolean light, Activity activity) {
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    public void setLightStatusBar(boolean light, Activity activity) {
        setStatusBarLightMode(light, activity);
    }

    public void setStatusBarDark(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(darkIcons, activity);
    }

    /**
     * translucent true lays the content out under a transparent status bar.
     */
    public void setTranslucentStatusBar(boolean translucent, Activity activity) {
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, translucent);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucent) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    private void setSystemUiFlag(Activity activity, int flag, boolean on) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
