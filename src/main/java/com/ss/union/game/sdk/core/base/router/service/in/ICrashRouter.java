package com.ss.union.game.sdk.core.base.router.service.in;

/** The crash router: whether exceptions in callbacks are caught and counted, and where they go. */
public interface ICrashRouter {
    boolean enableCrashStatistics();

    void reportException(String module, Throwable throwable);
}
