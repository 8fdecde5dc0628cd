/*
 * Checks ThreadManager's dispatch rules under Robolectric: a task on a named thread followed by an
 * action back on the posting main thread, cancellation of delayed posts, pool tasks with result
 * callbacks, pool failures rethrown on the main looper, and a task run once when main is idle.
 * Tasks append to a shared log from worker threads while the test thread reads it. Each test waits
 * with Await.onMain for the expected log state before it asserts.
 */
package com.ixbevia.lib_common.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbevia.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibCommonThreadsTest {
    /**
     * A CopyOnWriteArrayList because worker threads add to it while the test thread reads and
     * prints it.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();

    @Test
    public void postRunsOnItsThreadThenPostActionOnThePoster() throws Exception {
        // The task records the name of its thread (WorkHandler), and postAction records whether it
        // ran on main, which is where the test posted from.
        ThreadManager.postToThread(ThreadManager.THREAD_WORK,
                () -> log.add("task:" + Thread.currentThread().getName()),
                () -> log.add("after:" + ThreadManager.isMainThread()));
        Await.onMain(() -> log.size() == 2);
        assertEquals("[task:WorkHandler, after:true]", log.toString());

        // The forms with an error action and with noLooper run the task and postAction the same way.
        log.clear();
        // A null error action is accepted, and the trailing true in the next call is the noLooper
        // form. Both keep the order task, then after.
        ThreadManager.postToThread(ThreadManager.THREAD_WORK,
                () -> log.add("task:" + Thread.currentThread().getName()),
                () -> log.add("after:" + ThreadManager.isMainThread()), null);
        Await.onMain(() -> log.size() == 2);
        ThreadManager.postToThread(ThreadManager.THREAD_WORK,
                () -> log.add("task:" + Thread.currentThread().getName()),
                () -> log.add("after:" + ThreadManager.isMainThread()), null, true);
        Await.onMain(() -> log.size() == 4);
        assertEquals("[task:WorkHandler, after:true, task:WorkHandler, after:true]", log.toString());
    }

    @Test
    public void cancelDropsADelayedPostOnly() throws Exception {
        // cancel matches the posted Runnable instance, so the lambda is kept in a variable. The
        // second lambda has no reference and cannot be cancelled.
        Runnable dropped = () -> log.add("dropped");
        ThreadManager.postToThreadDelayed(ThreadManager.THREAD_BACKGROUND, dropped, 1000);
        ThreadManager.postToThreadDelayed(ThreadManager.THREAD_BACKGROUND, () -> log.add("kept"), 1000);
        ThreadManager.cancel(dropped);
        // Moves the clock 2 s forward, past both 1000 ms delays, so only the cancelled post is
        // missing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Await.onMain(() -> log.contains("kept"));
        assertFalse(log.contains("dropped"));
    }

    @Test
    public void poolTasksCallBackOnTheCallerAndFailuresCrashMain() throws Exception {
        // process gets 20 on a pool thread and returns "x21". onResult then records it with true,
        // because the callback comes back on main.
        ThreadManager.runTask(20, new ThreadManager.Task<Integer, String>() {
            @Override
            public String process(Integer param) {
                return "x" + (param + 1);
            }
        }, new ThreadManager.ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                log.add(result + ":" + ThreadManager.isMainThread());
            }
        });
        ThreadManager.execute(() -> log.add("run"), () -> log.add("callback"));
        // Pool tasks finish in no fixed order, so the check is containsAll rather than an exact
        // list.
        Await.onMain(() -> log.size() == 3);
        assertTrue(log.containsAll(Arrays.asList("x21:true", "run", "callback")));

        ThreadManager.execute(() -> {
            throw new IllegalStateException("boom");
        });
        boolean crashed = false;
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper until it throws a
        // RuntimeException whose cause is the task's IllegalStateException. This shows the pool
        // failure is rethrown on main, wrapped.
        for (int i = 0; i < 500 && !crashed; i++) {
            Thread.sleep(10);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException e) {
                crashed = e.getCause() instanceof IllegalStateException;
            }
        }
        assertTrue(crashed);
    }

    @Test
    public void idleTaskRunsOnceWhenMainIsIdle() {
        ThreadManager.executeWhenIdle(() -> log.add("idle"));
        shadowOf(Looper.getMainLooper()).idle();
        // Advancing 10 s more after the first idle still leaves a single entry, so the idle task
        // ran exactly once.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("[idle]", log.toString());
    }
}
