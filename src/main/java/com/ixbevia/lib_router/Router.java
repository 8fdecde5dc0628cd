/*
 * Thin static wrappers over ARouter: every method builds a Postcard for a route path and calls
 * navigation(), either to open the target or to get back the object ARouter resolves for it. All
 * but navigateWithBundle return early, with null or nothing, on an empty path.
 */
package com.ixbevia.lib_router;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class Router {

    public static void navigateWithBundle(String path, Bundle bundle) {
        buildPostcard(path).with(bundle).navigation();
    }

    public static <F extends Fragment> F navigateToFragment(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // The cast is unchecked, so if the route resolves to something other than F, the
        // ClassCastException surfaces at the caller's assignment, not here.
        return (F) buildPostcard(path).navigation();
    }

    public static <T extends IProvider> T getProvider(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return (T) ARouter.getInstance().build(path).navigation();
    }

    public static void navigate(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        buildPostcard(path).navigation();
    }

    public static Object navigateForObject(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return buildPostcard(path).navigation();
    }

    public static Postcard buildPostcard(String url) {
        return ARouter.getInstance().build(url);
    }
}
