/*
 * Does the same key-then-task hand-off from the main looper: the key runs there first, and the
 * wrapped task is then posted to the target handler.
 */
package com.ixbevia.lib_common.util;

class MainPostRunnable implements Runnable {
    MainPostRunnable(DelayedRunnable delayedRunnable) {
        this.delayedRunnable = delayedRunnable;
    }

    final DelayedRunnable delayedRunnable;

    @Override
    public void run() {
        delayedRunnable.keyRunnable.run();
        delayedRunnable.handler.post(delayedRunnable.wrappedTask);
    }
}
