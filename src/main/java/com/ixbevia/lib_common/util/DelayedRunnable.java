/*
 * Delay stage of a ThreadManager post, run on the target handler's thread. With no key it runs the
 * wrapped task at once. Otherwise it moves the key to another looper, which then sends the task
 * back here.
 */
package com.ixbevia.lib_common.util;

import android.os.Handler;
import android.os.Looper;

final class DelayedRunnable implements Runnable {
    DelayedRunnable(Runnable keyRunnable, boolean invokeWithMainLoop, Looper targetLooper, Handler handler, Runnable wrappedTask) {
        this.keyRunnable = keyRunnable;
        this.ignoreLooper = invokeWithMainLoop;
        this.targetLooper = targetLooper;
        this.handler = handler;
        this.wrappedTask = wrappedTask;
    }

    final Runnable keyRunnable;
    final Runnable wrappedTask;
    final boolean ignoreLooper;
    final Looper targetLooper;
    final Handler handler;

    @Override
    public void run() {
        if (keyRunnable != null) {
            // The main looper is used in two cases: when looper tracking is off, so targetLooper
            // is null, or when the caller's looper is already the main one.
            if (ignoreLooper || targetLooper == ThreadManager.getMainHandler().getLooper()) {
                ThreadManager.getMainHandler().post(new MainPostRunnable(this));
            } else {
                Handler subHandler = new Handler(targetLooper);
                subHandler.post(new LooperPostRunnable(this));
            }
        } else {
            wrappedTask.run();
        }
    }
}
