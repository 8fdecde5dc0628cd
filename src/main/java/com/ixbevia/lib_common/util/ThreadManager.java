/*
 * Schedules work on three kinds of threads: a fixed pool for fire-and-forget or result-producing
 * tasks, lazily started handler threads chosen by a type constant, and the main thread once its
 * queue goes idle. Pool tasks capture the caller's looper at submission and post their callback or
 * result back to it. Handler posts go through postToThread, which wraps each task with a 30-second
 * watchdog on a monitor thread and can first run a key step on the caller's looper. It also
 * records the queued runnable in taskMap so cancel can remove it before it starts. Exceptions from
 * pool and postToThread tasks are rethrown on the main thread.
 */
package com.ixbevia.lib_common.util;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {

    private ThreadManager() {
    }

    final static long TIMEOUT_MS = 10 * 1000L;

    static Handler monitorHandler;

    /**
     * Pool size is the CPU count from CpuUtils times three plus two; for example, 8 cores give 26
     * threads.
     */
    static final int poolSize = CpuUtils.getCpuCount() * 3 + 2;

    /**
     * Shared by execute and runTask. release() shuts it down and sets it to null, and nothing here
     * creates it again.
     */
    static ExecutorService executorService = Executors.newFixedThreadPool(poolSize);

    /**
     * Maps each runnable passed to postToThread to a record of what was queued and on which thread
     * type. Posting the same runnable again replaces its entry. The entry is removed when the task
     * finishes or is cancelled.
     */
    static Map<Object, TaskRecord> taskMap = Collections.synchronizedMap(new HashMap<Object, TaskRecord>());

    //后台线程用于处理耗费时间的任务，比执行线程抢优先的优先级低
    public final static int THREAD_BACKGROUND = 0;
    //执行线程用于处理较耗费时间，需要快速处理的任务
    public final static int THREAD_WORK = 1;
    //主线程
    public final static int THREAD_MAIN = 2;
    //普通线程用于处理一般轻量任务
    public final static int THREAD_NORMAL = 3;
    //sharedpreference线程
    public final static int THREAD_SHARED_PREFS = 4;

    static {
        // The monitor thread starts with the class and is never released. Its priority is
        // background (10) plus more-favorable (-1), which gives nice 9.
        if (monitorHandler == null) {
            HandlerThread monitorThread = new HandlerThread("MonitorThread", Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
            monitorThread.start();
            monitorHandler = new Handler(monitorThread.getLooper());
        }
    }

    /**
     * sNormalHandler	普通线程，用以执行一些普通任务
     */
    static HandlerThread normalThread;
    static Handler normalHandler;

    static HandlerThread workThread;
    static Handler workHandler;

    static HandlerThread backgroundThread;
    static Handler backgroundHandler;


    /**
     * sSharedPreferencesHandler	用于有序执行SharedPreferences相关操作.
     */
    static HandlerThread sharedPrefThread;
    static Handler sharedPrefHandler;

    static Handler mainHandler;

    /**
     * 用于释放资源
     */
    public synchronized static void release() {
        // Quitting drops the messages still queued on each looper. The handler fields keep
        // pointing at the quit loopers, but the init methods test the thread fields, so the next
        // post of that type starts a new thread and replaces its handler. The main handler and the
        // monitor thread are not touched.
        if (backgroundThread != null) {
            backgroundThread.quit();
            try {
                backgroundThread.interrupt();
            } catch (Throwable e) {

            }
            backgroundThread = null;
        }
        if (workThread != null) {
            workThread.quit();
            try {
                workThread.interrupt();
            } catch (Throwable e) {

            }
            workThread = null;
        }
        if (normalThread != null) {
            normalThread.quit();
            try {
                normalThread.interrupt();
            } catch (Throwable e) {

            }
            normalThread = null;
        }
        if (sharedPrefThread != null) {
            sharedPrefThread.quit();
            try {
                sharedPrefThread.interrupt();
            } catch (Throwable e) {

            }
            sharedPrefThread = null;
        }

        // shutdown() lets tasks already submitted finish but accepts no more. Because the field is
        // then null, later execute and runTask calls fail inside their own try blocks and print
        // the stack trace instead of running.
        if (executorService != null) {
            try {
                executorService.shutdown();
            } catch (Throwable e) {

            }
            executorService = null;
        }
    }

    /**
     * 提升后台线程、执行线程和sharedpreference线程的优先级
     **/
    public static void boostPriority() {
        // Applies Java thread priority only to threads already started. Threads created later, and
        // the normal thread, keep the priority given at creation.
        if (backgroundThread != null) {
            backgroundThread.setPriority(Thread.MAX_PRIORITY);
        }
        if (workThread != null) {
            workThread.setPriority(Thread.MAX_PRIORITY);
        }
        if (sharedPrefThread != null) {
            sharedPrefThread.setPriority(Thread.MAX_PRIORITY);
        }
    }

    /**
     * 初始化sharedPreference相关线程
     */
    private synchronized static void initSharedPrefThread() {
        // Synchronized so that concurrent first posts create only one thread.
        // HandlerThread.getLooper blocks until the new thread has prepared its looper.
        if (sharedPrefThread == null) {
            sharedPrefThread = new HandlerThread("sSharedPreferencesHandler", Process.THREAD_PRIORITY_DEFAULT);
            sharedPrefThread.start();
            sharedPrefHandler = new Handler(sharedPrefThread.getLooper());
        }
    }

    private synchronized static void initBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("BackgroundHandler", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    private synchronized static void initNormalThread() {
        if (normalThread == null) {
            normalThread = new HandlerThread("sNormalHandler", Process.THREAD_PRIORITY_DEFAULT);
            normalThread.start();
            normalHandler = new Handler(normalThread.getLooper());
        }
    }

    private synchronized static void initWorkThread() {
        if (workThread == null) {
            // 5 is a Linux nice value, between the default (0) and the background (10) used by the
            // other threads.
            workThread = new HandlerThread("WorkHandler", 5);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * postToThread and cancel share this one Handler, so removeCallbacks finds tasks posted with
     * THREAD_MAIN.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Looper getWorkLooper() {
        initWorkThread();
        return workThread.getLooper();
    }

    public static Looper getBackgroundLooper() {
        initBackgroundThread();
        return backgroundThread.getLooper();
    }


    /**
     * 在线程池中执行任务
     */
    public static void execute(Runnable runnable) {
        executeWithPriority(runnable, null, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * 在线程池中执行任务，完成后在调用线程上执行callback
     */
    public static void execute(Runnable runnable, Runnable callback) {
        executeWithPriority(runnable, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * 以指定线程优先级在线程池中执行任务，完成后在调用线程上执行callback
     */
    public static void executeWithPriority(final Runnable runnable, final Runnable callback, final int priority) {
        try {
            if (!executorService.isShutdown()) {
                final Handler callbackHandler;
                if (callback != null) {
                    // The callback goes back to the submitting thread's looper. If that thread has
                    // none, this constructor throws, the catch below prints it, and the task is
                    // never submitted.
                    callbackHandler = new Handler(Looper.myLooper());
                } else {
                    callbackHandler = null;
                }
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The pool thread keeps this priority after the task ends; each task sets
                        // its own before running.
                        Process.setThreadPriority(priority);

                        try {
                            runnable.run();

                            // The callback is posted only when the task returns normally.
                            if (callbackHandler != null && callback != null) {
                                callbackHandler.post(callback);
                            }
                        } catch (Throwable e) {
                            // Failures are rethrown on the main thread, wrapped in a
                            // RuntimeException, instead of being lost on the pool thread.
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(e);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Also catches RejectedExecutionException if the pool shuts down between the check and
            // execute.
            e.printStackTrace();
        }
    }

    /**
     * 在主线程空闲时执行任务，最迟10秒后执行
     */
    public static void executeWhenIdle(Runnable postAction) {
        // The task runs once on the main thread: when the main queue first goes idle or, if the
        // queue stays busy, after 10 seconds.
        new IdleTask(postAction).schedule();
    }

    public static abstract class ResultCallback<T> {
        public abstract void onResult(T param);
    }

    /**
     * The input is stored on the task object. Running one Task instance twice at once lets the
     * second call overwrite the first call's input before it is read.
     */
    public static abstract class Task<T, P> {
        private T value;

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public abstract P process(T param);
    }

    /**
     * 抽象Task的回调处理，主要处理计算后的处理
     *
     * @param param    初始值
     * @param task     要做的事情
     * @param callback 回调处理，如UI更新
     */
    public static <T, P> void runTask(T param, Task<T, P> task, ResultCallback<P> callback) {
        task.setValue(param);
        runTaskWithPriority(task, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * 执行任务
     *
     * @param task     要做的事情
     * @param callback 回调处理，如UI更新
     * @param priority 优先级
     */
    public static <T, P> void runTaskWithPriority(final Task<T, P> task, final ResultCallback<P> callback, final int priority) {
        try {
            if (!executorService.isShutdown()) {
                final Handler callbackHandler;
                if (callback != null) {
                    callbackHandler = new Handler(Looper.myLooper());
                } else {
                    callbackHandler = null;
                }

                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority);

                        try {

                            // process runs on a pool thread with the value set by runTask, or with
                            // null if runTaskWithPriority is called directly without setValue.
                            final P result = task.process(task.getValue());

                            if (callbackHandler != null && callback != null) {

                                // The result, which may be null, is delivered on the looper of the
                                // thread that submitted the task.
                                callbackHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        callback.onResult(result);
                                    }


                                });
                            }
                        } catch (Throwable e) {

                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    throw new RuntimeException(e);
                                }
                            });

                        }
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 将任务延迟投递到指定类型的线程执行，完成后执行postAction；
     * key不为空时，先在回调线程执行key，再将任务投递到目标线程
     */
    public static void postToThread(final int threadType, final Runnable key, final Runnable runnable, final Runnable postAction, final boolean noLooper, long delayTime) {
        // A null runnable posts nothing. A null key, a null postAction and a zero delay are all
        // accepted.
        if (runnable == null) {
            return;
        }

        Handler handler = null;
        switch (threadType) {
            case THREAD_BACKGROUND:
                initBackgroundThread();
                handler = backgroundHandler;
                break;
            case THREAD_WORK:
                initWorkThread();
                handler = workHandler;
                break;

            case THREAD_MAIN:
                handler = getMainHandler();
                break;
            case THREAD_NORMAL:
                initNormalThread();
                handler = normalHandler;
                break;

            case THREAD_SHARED_PREFS:
                initSharedPrefThread();
                handler = sharedPrefHandler;
                break;
            // Unknown thread types run on the main thread.
            default:
                handler = getMainHandler();
                break;
        }
        if (handler == null) {
            return;
        }

        final Looper targetLooper;

        // postAction goes back to the caller's looper, or to the main looper when the caller has
        // none. With noLooper set, targetLooper stays null and postAction always goes to main.
        if (!noLooper) {
            //设置提交数据回调用的looper
            Looper currentLooper = Looper.myLooper();
            if (currentLooper == null) {
                currentLooper = getMainHandler().getLooper();
            }
            targetLooper = currentLooper;
        } else {
            targetLooper = null;
        }

        // Runs on the target thread in this order: arm a 30-second watchdog on the monitor thread,
        // run the task, disarm the watchdog, post postAction, then drop the taskMap entry.
        final Runnable wrappedTask = new Runnable() {
            @Override
            public void run() {
                //超时监控：任务运行超过30秒时在主线程抛出异常
                Runnable timeOutRunnable;
                if (monitorHandler != null) {
                    timeOutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Skipped while a debugger is attached, so time paused at
                                    // breakpoints does not count as a hung task.
                                    if (!Debug.isDebuggerConnected()) {
                                        throw new RuntimeException("这里使用了ThreadManager.post" +
                                                "函数运行了一个超过30s的任务，请查看这个任务是否是非常耗时的任务，" +
                                                "或者存在死循环，或者存在死锁，或者存在一直卡住线程的情况，" +
                                                "如果存在上述情况请解决或者使用ThreadManager.execute函数放入线程池执行该任务。",
                                                new Throwable(runnable.toString())
                                                );
                                    }
                                }
                            });
                        }
                    };
                } else {
                    timeOutRunnable = null;
                }

                if (monitorHandler != null) {
                    monitorHandler.postDelayed(timeOutRunnable, 30 * 1000L);
                }

                try {
                    //执行任务
                    runnable.run();
                } catch (Throwable e) {
                    // The failure surfaces on the main thread while execution continues here. The
                    // watchdog is still cancelled and postAction still runs after a failed task.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            throw new RuntimeException(e);
                        }
                    });

                }

                if (monitorHandler != null) {
                    //任务结束，取消超时监控
                    monitorHandler.removeCallbacks(timeOutRunnable);
                }

                //数据提交
                if (postAction != null) {
                    // A Handler is built on targetLooper only when that looper is non-null and not
                    // the main one; otherwise postAction goes to the shared main handler.
                    if (!noLooper && targetLooper != getMainHandler().getLooper()) {
                        Handler subHandler = new Handler(targetLooper);
                        subHandler.post(postAction);
                    } else {
                        getMainHandler().post(postAction);
                    }
                }

                try {
                    // Removal is by runnable, so if the same runnable was posted again meanwhile,
                    // the newer entry is removed as well.
                    taskMap.remove(runnable);
                } catch (Throwable e) {

                }
            }
        };


        // With no key, the delayed runnable runs wrappedTask on the target thread. With a key,
        // after the delay it sends the key to the main or caller looper, and wrappedTask reaches
        // this handler only after the key has run. For example, a THREAD_WORK post with a key from
        // the main thread runs the key on main, then the task on the work thread, then postAction
        // on main.
        DelayedRunnable delayedRunnable = new DelayedRunnable(key, noLooper, targetLooper, handler, wrappedTask);
        handler.postDelayed(delayedRunnable, delayTime);
        // The record holds the runnable that cancel will try to remove from the handler. That is
        // the delayed runnable itself when there is no key, and otherwise wrappedTask, which is
        // queued there only once the key has run.
        synchronized (taskMap) {
            if (key == null) {
                taskMap.put(runnable, new TaskRecord(delayedRunnable, threadType));
            } else {
                taskMap.put(runnable, new TaskRecord(wrappedTask, threadType));
            }

        }
    }

    /**
     * Delayed post with no key and no postAction; the delay is in milliseconds, as for
     * Handler.postDelayed.
     */
    public static void postToThreadDelayed(int threadType, Runnable runnable, long delayTime) {
        postToThread(threadType, null, runnable, null, false, delayTime);
    }

    public static void postToThread(int threadType, Runnable runnable, Runnable postAction, Runnable postErrorAction) {
        postToThread(threadType, null, runnable, postAction, false, 0);
    }

    public static void postToThread(int threadType, Runnable runnable, Runnable postAction) {
        postToThread(threadType, null, runnable, postAction, false, 0);
    }

    /**
     * Setting noLooper to true sends postAction to the main thread instead of back to the caller's
     * looper.
     */
    public static void postToThread(int threadType, Runnable runnable, Runnable postAction, Runnable postErrorAction, boolean noLooper) {
        postToThread(threadType, null, runnable, postAction, noLooper, 0);
    }

    public static void postToThread(int threadType, Runnable runnable) {
        postToThread(threadType, null, runnable, null, false, 0);
    }

    /**
     * 在主线程中执行代码
     */
    public static void runOnUiThread(@NonNull Runnable action) {
        // On the main thread the action runs synchronously before this returns; elsewhere it is
        // queued on the main handler.
        if (isMainThread()) {
            action.run();
        } else {
            getMainHandler().post(action);
        }
    }

    public static void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Only a task that has not started can be cancelled: removeCallbacks drops queued
        // messages, and a running task is not interrupted.
        TaskRecord entry = taskMap.get(runnable);
        if (entry == null) {
            return;
        }
        Runnable mappedRunnable = entry.getRunnable();
        if (mappedRunnable == null) {
            return;
        }
        // The recorded thread type picks the handler. A handler that was never created cannot hold
        // the task, so it is skipped.
        switch (entry.getThreadType()) {
            case THREAD_BACKGROUND:
                if (backgroundHandler != null) {
                    backgroundHandler.removeCallbacks(mappedRunnable);
                }
                break;
            case THREAD_WORK:
                if (workHandler != null) {
                    workHandler.removeCallbacks(mappedRunnable);
                }
                break;

            case THREAD_MAIN:
                if (getMainHandler() != null) {
                    getMainHandler().removeCallbacks(mappedRunnable);
                }
                break;
            case THREAD_NORMAL:
                if (normalHandler != null) {
                    normalHandler.removeCallbacks(mappedRunnable);
                }
                break;

            case THREAD_SHARED_PREFS:
                if (sharedPrefHandler != null) {
                    sharedPrefHandler.removeCallbacks(mappedRunnable);
                }
                break;
        }
        try {
            taskMap.remove(runnable);
        } catch (Throwable e) {

        }
    }

    private static class TaskRecord {
        private Runnable runnable;
        private Integer threadType;

        public TaskRecord(Runnable runnable, Integer threadType) {
            this.runnable = runnable;
            this.threadType = threadType;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public int getThreadType() {
            return threadType;
        }
    }

    /**
     * Registers itself as an idle handler on the main queue and also posts a 10-second timeout.
     * Both paths run on the main thread, so whichever comes first cancels the other and the task
     * runs exactly once.
     */
    private static class IdleTask implements MessageQueue.IdleHandler {
        private static final long IDLE_TIMEOUT_MS = 10 * 1000;
        /**
         * The main looper's private queue field is read once, through ReflectUtils, when the class
         * is first used. schedule refuses to run if that read returned null.
         */
        private static final MessageQueue mainQueue = (MessageQueue) ReflectUtils.getDeclaredField(Looper.getMainLooper(), "mQueue");

        private final static Handler mainHandler = new Handler(Looper.getMainLooper());
        private Runnable task;

        public IdleTask(Runnable task) {
            this.task = task;
        }

        @Override
        public boolean queueIdle() {
            mainHandler.removeCallbacks(timeoutRunnable);
            task.run();
            // Returning false unregisters this idle handler after one call.
            return false;
        }

        public void schedule() {
            if (mainQueue == null) {
                throw new Error("CustomIdelHandler main thread queue is null!");
            }
            // The timeout is posted before the idle handler is added, so it is already armed if
            // the queue goes idle at once.
            mainHandler.postDelayed(timeoutRunnable, IDLE_TIMEOUT_MS);
            mainQueue.addIdleHandler(IdleTask.this);
        }

        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (mainQueue != null) {
                    mainQueue.removeIdleHandler(IdleTask.this);
                }
                task.run();
            }
        };
    }

    /**
     * Runnable base that carries an arbitrary tag object for the caller's own use.
     */
    public static abstract class TaggedRunnable implements Runnable {
        private Object tag;

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }
    }
}
