package inner.shared.game.sdk.lib.core.base.router.service.impl;

import android.util.Log;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.router.base.in.IRouterConnector;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;

/**
 * The crash router: catching is on when the remote option enable_catch says so (off by default and
 * before the SDK's storage is ready); a caught exception goes to the connected crash module, or to
 * the log when none is connected.
 */
public class RouterProvider implements ICrashRouter, IRouterConnector<ICrashRouter> {
    private static final RouterProvider INSTANCE = new RouterProvider();

    private volatile ICrashRouter connected;

    public static RouterProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void connect(ICrashRouter router) {
        connected = router == this ? null : router;
    }

    @Override
    public boolean enableCrashStatistics() {
        try {
            return GameOptionConfig.GameOption.OtherConfig.isEnableCatch();
        } catch (Throwable t) {
            return ServiceRouterManager.DEFAULT_ENABLE_CATCH;
        }
    }

    @Override
    public void reportException(String module, Throwable throwable) {
        ICrashRouter router = connected;
        if (router != null) {
            router.reportException(module, throwable);
        } else {
            ServiceRouterManager.log(module + " callback exception: " + Log.getStackTraceString(throwable));
        }
    }
}
