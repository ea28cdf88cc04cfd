package sdk.base.service.api;

import android.os.HandlerThread;

import java.util.concurrent.ExecutorService;

import app.concurrent.executor.ExecutorOptions;

/**
 * The shared executors by kind and new executors and handler threads; each call names its user.
 */
public interface ThreadPoolProvider {
    ExecutorService getDefaultExector(String usageName);

    ExecutorService getIOExcutor(String usageName);

    ExecutorService getBackgroundExecutor(String usageName);

    ExecutorService getSerialExecutor(String usageName);

    ExecutorService getFixedExecutor(String usageName);

    ExecutorService getScheduledExecutor(String usageName);

    HandlerThread getDefaultHandlerThread(String usageName);

    HandlerThread getNewHandlerThread(String usageName, String name);

    HandlerThread getNewHandlerThread(String usageName, String name, int priority);

    ExecutorService getNewExecutor(String usageName);

    ExecutorService getNewExecutor(String usageName, ExecutorOptions executorOptions);
}
