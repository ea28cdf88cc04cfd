/*
 * Lazily created singleton worker thread on top of TeaThread that keeps running when a queued task
 * throws. install queues a task that re-enters Looper.loop after each exception and reports each
 * one to the handler. quit and quitSafely first queue a task that throws TeaSafeQuitException,
 * then call the base quit. A thread-local flag marks whether the safe loop is active, so the quit
 * task throws only on a thread running that loop.
 */
package com.ss.union.game.sdk.core.base.event;

import android.os.Looper;

public class TeaSafeThread extends TeaThread {
    private static final String TAG = "TeaSafeThread";

    private static volatile TeaSafeThread instance;

    private TeaSafeThread() {
        super(TAG);
    }

    /**
     * Double-checked locking on the volatile field creates the thread and starts it exactly once,
     * even when several threads call at the same time.
     */
    public static TeaSafeThread getInst() {
        if (instance == null) {
            synchronized (TeaSafeThread.class) {
                if (instance == null) {
                    instance = new TeaSafeThread();
                    instance.start();
                }
            }
        }
        return instance;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();

    }

    /**
     * 从该线程执行。
     */

    public void install(ExceptionHandler handler) {
        TeaSafeLooperHelper.runLooperWithHandler(this, handler);
    }

    private TeaSafeThread(String name) {
        super(name);
    }

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    public static class TeaSafeQuitException extends RuntimeException {
        public TeaSafeQuitException(String message) {
            super(message);
        }
    }

    public static final class TeaSafeLooperHelper {

        private static ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();

        private TeaSafeLooperHelper() {
            // Empty Constructor
        }

        public static ThreadLocal getThreadFlag() {
            return threadFlag;
        }


        /**
         * Clearing the flag before throwing means a second queued quit task finds it false and
         * does nothing.
         */
        public static synchronized void scheduleQuit(TeaThread thread) {
            thread.ensureTeaThreadLite(new Runnable() {
                @Override
                public void run() {
                    Boolean flag = threadFlag.get();
                    if (flag != null && flag) {
                        threadFlag.set(false);
                        throw new TeaSafeQuitException("Quit TeaSafeLooper.....");
                    }
                }
            });
        }

        public static synchronized void runLooperWithHandler(TeaThread thread, final ExceptionHandler handler) {
            thread.ensureTeaThreadLite(new Runnable() {
                @Override
                public void run() {
                    // The flag is set inside the task, so it is set on the worker thread that runs
                    // the loop, not on the thread calling install.
                    threadFlag.set(true);
                    // Looper.loop is re-entered after each non-quit exception, so one failing task
                    // does not stop the thread. TeaSafeQuitException or a quit looper ends this loop.
                    while (true) {
                        try {
                            Looper.loop();
                            // Looper.loop returns normally only once the looper has quit, which
                            // ends the safe loop without an exception.
                            return;
                        } catch (Throwable e) {

                            if (e instanceof TeaSafeQuitException) {
                                // 主动退出
                                return;
                            }

                            if (handler != null) {
                                handler.handlerException(Thread.currentThread(), e);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean quit() {
        // The quit task is queued before the base quit. The safe loop ends either when that task
        // throws or when Looper.loop returns after the looper quits.
        TeaSafeLooperHelper.scheduleQuit(this);
        return super.quit();
    }

    @Override
    public boolean quitSafely() {
        TeaSafeLooperHelper.scheduleQuit(this);
        return super.quitSafely();
    }
}
