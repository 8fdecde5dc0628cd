/*
 * Keeps one shared, insertion-ordered list of screens that other code queries, launches from and
 * closes in bulk, and applies status-bar window flags to a given screen. Entries enter through
 * pushActivity or addActivity, and addActivity also drops the entry on the screen's ON_DESTROY
 * event. The finishing methods remove the entry and call finish, so callers that push by hand must
 * remove the entry themselves. Navigation treats the last element as the current screen:
 * startActivity launches from it, and getPreviousActivity reads the one below it.
 */
package com.ixbevia.lib_common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.Stack;

/**
 * Process-wide stack of activities, with the oldest at index 0 and the top at the end. Callers
 * push and remove entries themselves, or addActivity keeps a screen on the stack for its
 * lifetime. It also sets the status bar of a given screen's window; getStatusBarHelper returns
 * the same instance.
 */
public class ActivityStack {

    /**
     * Ordered oldest first, with lastElement as the top; a given instance is matched by identity
     * (==), not equals.
     */
    private Stack<Activity> activities = new Stack();

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ActivityStack sInstance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (sInstance == null) {
            synchronized (ActivityStack.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new ActivityStack();
                }
            }
        }
        return sInstance;
    }

    public Activity getTopActivity() {
        if (activities == null) {
            return null;
        }

        Activity activity = null;
        try {
            // Returns null for an empty stack rather than letting lastElement throw
            // NoSuchElementException.
            activity = activities.size() > 0 ? activities.lastElement() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    public boolean isActivityExists(String clazzStr) {
        try {
            // Any lookup failure, such as ClassNotFoundException for an unknown name, yields
            // false; matching is on the exact runtime class, so subclasses do not count.
            Class clazz = Class.forName(clazzStr);
            return containsActivity(clazz);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 结束栈顶activity
     */
    public void finishTopActivity() {
        if (activities == null) {
            return;
        }

        try {
            // lastElement throws on an empty stack, and the catch turns that case into a no-op.
            finishActivity(activities.lastElement());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isTopActivity(Activity act) {
        return act != null && getTopActivity() != null && act == getTopActivity();
    }

    public void removeActivity(Activity activity) {
        if (activities != null && activity != null) {
            activities.remove(activity);
        }
    }

    public void startActivity(Class clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class clazz, Bundle bundle) {
        if (getTopActivity() == null) {
            return;
        }

        // The top screen serves as the Context for the Intent, so nothing is launched when the
        // stack is empty.
        Intent intent = new Intent(getTopActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        getTopActivity().startActivity(intent);
    }

    public Activity getPreviousActivity() {
        if (activities == null) {
            return null;
        }

        Activity activity = null;
        try {
            // Second from the top: with entries [A, B, C] this returns B, and with a single entry
            // it returns null.
            activity = activities.size() > 1 ? activities.get(activities.size() - 2) : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    public boolean containsActivity(Activity activity) {
        if (activities == null || activity == null) {
            return false;
        }
        for (int i = 0; i < getActivityCount(); i++) {
            if (activities.get(i) == activity) {
                return true;
            }
        }
        return false;
    }

    public boolean containsActivity(Class clazz) {
        if (activities == null || clazz == null) {
            return false;
        }
        for (int i = 0; i < getActivityCount(); i++) {
            // Exact class match via equals; an instance of a subclass of clazz does not count.
            if (activities.get(i).getClass().equals(clazz)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTopActivity(Class clazz) {
        return clazz != null && (getTopActivity() != null && getTopActivity().getClass().equals(clazz));
    }

    public void finishActivity(Activity activity) {
        if (activities == null || activity == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        try {
            // When this is the last tracked screen, removal and finish are deferred 500 ms by
            // posting to its decor view; otherwise both happen at once. During that delay the
            // screen still counts in getActivityCount and getTopActivity.
            if (activities.size() == 1) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activities.remove(activity);
                        activity.finish();
                    }
                }, 500);
            } else {
                activities.remove(activity);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getActivity(Class clazz) {
        if (activities == null || clazz == null) {
            return null;
        }

        try {
            for (Activity activity : activities) {
                if (activity.getClass().equals(clazz)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void finishOtherActivities() {
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        // Keeps every screen whose class equals the top one's, so duplicates of the top class also
        // survive.
        finishActivitiesExcept(activity.getClass());
    }

    public void pushActivity(Activity activity) {
        if (activity != null && activities != null) {
            activities.add(activity);
        }
    }

    public void popActivitiesUntil(Class clazz) {
        // count is read once up front, and each finishActivity call normally shrinks the stack, so
        // the loop finishes from the top down until it meets a screen of clazz, which stays. For
        // example, [A, B, C] with clazz A finishes C, then B, and stops at A.
        int count = getActivityCount();
        if (activities == null || clazz == null) {
            // Without a target class, all entries but one are finished, starting from the top.
            for (int i = 0; i < count - 1; i++) {
                finishActivity(activities.lastElement());
            }
            return;
        }

        for (int i = 0; i < count; i++) {
            Activity activity = activities.lastElement();
            if (activity.getClass().equals(clazz)) {
                //目标Activity
                break;
            } else {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        try {
            int i = 0;
            // Finishes by index first and clears afterwards, so no removal shifts entries during
            // the loop; entries leave the list before their own destroy callbacks run.
            for (int size = activities.size(); i < size; ++i) {
                if (activities.get(i) != null) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishActivities(Class clazz) {
        if (activities == null || clazz == null) {
            return;
        }
        try {
            // Walks from the top down, so removing index i leaves the indices still to visit
            // unchanged.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (activity.getClass().equals(clazz)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityAlive(Activity activity) {
        // Checks only the screen's own state, not whether it is on this stack.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void finishActivitiesExcept(Class clazz) {
        if (activities == null || clazz == null) {
            return;
        }
        // Iterates downward for the same reason as finishActivities: a removal never shifts an
        // index still to be visited.
        for (int i = getActivityCount() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.getClass().equals(clazz)) {
                finishActivity(activity);
            }
        }
    }

    public void exitApp() {
        try {
            if (getTopActivity() != null) {
                finishAllActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getActivityBySimpleName(String simpleName) {
        if (activities == null || simpleName == null) {
            return null;
        }
        try {
            for (Activity activity : activities) {
                // Matches on the simple name only, so same-named classes in different packages are
                // indistinguishable; the oldest match wins.
                if (activity.getClass().getSimpleName().equals(simpleName)) {
                    return activity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLauncherActivityName(@NonNull String pkg) {
        if (AppContext.isEmpty(pkg)) {
            return "";
        }

        // Builds a MAIN/LAUNCHER intent limited to the package and asks the PackageManager which
        // screens answer it; the first result's class name is returned, or "" when the package
        // name is empty or nothing matches.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pkg);

        PackageManager packageManager = AppContext.getContext().getPackageManager();
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        if (apps == null || apps.size() == 0) {
            return "";
        }
        return apps.get(0).activityInfo.name;//这里就是得到的页面名称
    }

    public int getActivityCount() {
        if (activities == null) {
            return 0;
        }
        return activities.size() > 0 ? activities.size() : 0;
    }

    public boolean isTopActivityMatch(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the foremost task is requested. The test is whether packageName contains that
        // task's top activity class name, so the argument may be a full class name or any string
        // that includes it.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            // 得到当前显示的Activity
            if (packageName.contains(runningTaskInfos.get(0).topActivity
                    .getClassName()))
                return true;
        }
        return false;

    }

    /**
     * Alias for getInstance, giving status-bar callers the same single instance.
     */
    public static ActivityStack getStatusBarHelper() {
        return getInstance();
    }

    /**
     * Pushes the screen onto the stack; it is removed when the screen is destroyed.
     */
    public void addActivity(final FragmentActivity activity) {
        pushActivity(activity);
        // The observer holds the screen, so its entry is removed on ON_DESTROY even when the
        // screen was not finished through this class.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeActivity(activity);
                }
            }
        });
    }

    /**
     * Opaque status bar of the given colour resource.
     */
    public void setStatusBarColor(int colorRes, Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system-bar background drawing is enabled, because
        // setStatusBarColor takes effect only under that combination.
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

    /**
     * Alias of setStatusBarLightMode; darkIcons true requests dark icons.
     */
    public void setStatusBarDark(Activity activity, boolean darkIcons) {
        setStatusBarLightMode(darkIcons, activity);
    }

    /**
     * translucent true lays the content out under a transparent status bar.
     */
    public void setTranslucentStatusBar(boolean translucent, Activity activity) {
        // The layout flags let content extend under the status bar, and STABLE keeps insets steady
        // while bars show or hide. Passing false clears both flags but leaves the transparent
        // colour in place.
        setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, translucent);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucent) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Reads the framework's status_bar_height dimension in pixels from system resources,
        // independent of any screen.
        return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
    }

    private void setSystemUiFlag(Activity activity, int flag, boolean on) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // Read-modify-write keeps other system UI flags: if the flags hold LIGHT_STATUS_BAR plus
        // another flag and on is false, only LIGHT_STATUS_BAR is removed.
        decorView.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }
}
