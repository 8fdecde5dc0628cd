/*
 * Routes one url and always reports completion through the callback.
 */
package com.ixbevia.profit.util;

import com.ixbevia.profit.router.AppRouter;

/**
 * Plays one notification content (a url) through the app's router. onFinish is called before open
 * returns, even when routing fails, because PushClient waits for it before playing the next one.
 */
public class UrlRouter {

    public interface Callback {
        void onFinish();
    }

    public static void open(String url, Callback callback) {
        try {
            AppRouter.navigate(url);
        } finally {
            callback.onFinish();
        }
    }
}
