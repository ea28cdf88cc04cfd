/*
 * Static access point for crash routing. Both getters return RouterProvider.getInstance(), typed
 * once as the crash router and once as its connector.
 */
package com.ss.union.game.sdk.core.base.router.service;

import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

import app.util.log.Logger2;
import inner.shared.game.sdk.lib.core.base.router.service.impl.RouterProvider;

public class ServiceRouterManager {
    private ServiceRouterManager() {
    }

    private static final String TAG = "-ServiceRouterManager-";
    public static final boolean DEFAULT_ENABLE_CATCH = false;

    /**
     * Each message is logged at error level under this class's tag.
     */
    public static void log(String content) {
        Logger2.e(TAG, content);
    }

    public static ICrashRouter getCrashRouter() {
        return RouterProvider.getInstance();
    }

    public static IRouterConnector<ICrashRouter> getCrashConnector() {
        return RouterProvider.getInstance();
    }
}
