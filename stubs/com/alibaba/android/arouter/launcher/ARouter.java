package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ARouter's launcher. The real one reads the routes from the installed APK's dex;
 * this one finds @Route(path) on the activities the manifest declares and, for fragments and
 * providers, on the app's own classes on the class path.
 */
public final class ARouter {
    private static final ARouter instance = new ARouter();
    private static Application app;
    /** Last created or resumed activity, null once it is destroyed. */
    private static Activity top;
    private static Map<String, Class<?>> routes;

    public static void init(Application application) {
        app = application;
        top = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { top = activity; }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { top = activity; }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { if (top == activity) top = null; }
        });
    }

    /**
     * Answers the instance even before init, where ARouter throws; here routes() then fails on the
     * null app.
     */
    public static ARouter getInstance() {
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * An activity is started with the extras from the top activity, else from the application in
     * a new task; a fragment gets them as arguments.
     */
    public Object navigation(Postcard postcard) {
        Class<?> target = routes().get(postcard.getPath());
        if (target == null) {
            return null;
        }
        if (Activity.class.isAssignableFrom(target)) {
            // ARouter, given no context, uses the application context with a new-task flag and
            // starts on the main thread; this stub prefers the top activity and starts on the
            // calling thread.
            Context context = top != null ? top : app;
            Intent intent = new Intent(context, target).putExtras(postcard.getExtras());
            if (top == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return null;
        }
        try {
            // A new provider on each call, where ARouter keeps one per class and calls its
            // init(Context) once.
            Object object = target.getDeclaredConstructor().newInstance();
            if (object instanceof Fragment) {
                ((Fragment) object).setArguments(postcard.getExtras());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static synchronized Map<String, Class<?>> routes() {
        if (routes == null) {
            routes = new HashMap<>();
            String pkg = app.getPackageName();
            try {
                for (ActivityInfo info : app.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
                    add(Class.forName(info.name));
                }
                Enumeration<URL> dirs = ARouter.class.getClassLoader().getResources(pkg.replace('.', '/'));
                while (dirs.hasMoreElements()) {
                    URL dir = dirs.nextElement();
                    if ("file".equals(dir.getProtocol())) {
                        scan(new File(dir.toURI()), pkg);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return routes;
    }

    /** Routed fragments and providers under dir; activities count only when the manifest declares them. */
    private static void scan(File dir, String pkg) throws ClassNotFoundException {
        for (File file : dir.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                scan(file, pkg + "." + name);
            } else if (name.endsWith(".class")) {
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, ARouter.class.getClassLoader());
                if (Fragment.class.isAssignableFrom(c) || IProvider.class.isAssignableFrom(c)) {
                    add(c);
                }
            }
        }
    }

    private static void add(Class<?> c) {
        Route route = c.getAnnotation(Route.class);
        if (route != null) {
            routes.put(route.path(), c);
        }
    }
}
