/*
 * Starts an AsyncTask through the shared IMPL, which is always a HoneyCombImpl, so tasks go to
 * AsyncTask's thread pool and can run in parallel; any Throwable raised while starting a task is
 * swallowed, so callers get no failure signal.
 */
package com.ss.android.downloadlib.utils;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskUtils {
    public static final BaseImpl IMPL = new HoneyCombImpl();

    @SafeVarargs
    public static <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
        IMPL.executeAsyncTask(task, params);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class HoneyCombImpl extends BaseImpl{
        private HoneyCombImpl() {
        }

        @Override
        public <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } catch (Throwable ignore) {
            }
        }
    }

    public static class BaseImpl {
        private BaseImpl() {
        }

        /**
         * Plain path that starts the task with execute(), leaving the choice of executor to the
         * platform default.
         */
        public <T> void executeAsyncTask(AsyncTask<T, ?, ?> task, T... params) {
            try {
                task.execute(params);
            } catch (Throwable e) {
            }
        }
    }
}
