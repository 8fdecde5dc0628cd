/*
 * Runs the key on the caller's non-main looper and then posts the wrapped task to the target
 * handler, so the task starts only after the key returns.
 */
package com.ixbevia.lib_common.util;

class LooperPostRunnable implements Runnable {
    LooperPostRunnable(DelayedRunnable delayedRunnable) {
        this.delayedRunnable = delayedRunnable;
    }

    final DelayedRunnable delayedRunnable;

    @Override
    public void run() {
        delayedRunnable.keyRunnable.run();
        delayedRunnable.handler.post(delayedRunnable.wrappedTask);
    }
}
