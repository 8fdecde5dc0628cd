/*
 * Polls a condition every 10 ms, idling Robolectric's main looper before each check, and fails
 * with an AssertionError after ten seconds.
 */
package com.ixbevia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for work on other threads (real ones here), running the main looper meanwhile. */
public class Await {
    /** Runs the main looper until done holds; fails after 10 s. */
    public static void onMain(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Work posted to the main thread, such as callbacks sent from background threads, runs
            // only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }
}
