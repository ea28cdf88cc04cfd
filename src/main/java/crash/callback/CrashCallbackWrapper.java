/*
 * Wraps an SDK init callback so that, when the crash router enables crash statistics, a Throwable
 * thrown by the app's onInitSuccess or onInitFailed is caught and reported as an INIT-module event
 * instead of propagating. When statistics are off, the wrapper calls straight through. The two
 * Object overrides let generic CallbackStatistics code request wrappers; each casts its argument
 * to LGSdkInitCallback, so any other type fails with ClassCastException.
 */
package crash.callback;

import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class CrashCallbackWrapper extends CallbackStatistics {

    /***
     * 包装init的回调
     */
    public LGSdkInitCallback wrapInitCallback(LGSdkInitCallback delegate) {
        // A null callback stays null, so nothing is wrapped for it.
        if (delegate == null) {
            return null;
        }
        return createInitCallbackWrapper(delegate);
    }

    /***
     * 创建init回调的包装
     */
    public LGSdkInitCallback createInitCallbackWrapper(LGSdkInitCallback delegate) {
        return new InitCallbackWrapper(delegate);
    }


    @Override
    public Object createWrapper(Object delegate) {
        return createInitCallbackWrapper((LGSdkInitCallback) delegate);
    }

    @Override
    public Object wrapper(
            Object delegate
    ) {
        return wrapInitCallback((LGSdkInitCallback) delegate);
    }

    public static class InitCallbackWrapper implements LGSdkInitCallback {
        private LGSdkInitCallback delegate;


        /**
         * Private, so instances come only from the enclosing class's factory methods.
         */
        private InitCallbackWrapper(LGSdkInitCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInitFailed(int code, String message) {
            // The flag is read on every call rather than when wrapping, so a change applies to
            // callbacks that are already wrapped.
            if (ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
                try {
                    delegate.onInitFailed(code, message);
                } catch (Throwable throwable) {
                    // After reporting, the throwable is dropped and the SDK carries on as if the
                    // callback had returned normally; the empty last argument is passed as is.
                    CallbackStatisticsManager.sendEvent(
                            throwable,
                            "LGSdkInitCallback#onInitFailed",
                            CallbackStatisticsManager.Module.INIT, ""
                    );
                }
            } else {
                delegate.onInitFailed(code, message);
            }
        }

        @Override
        public void onInitSuccess(String appId, String appName, String channel, String msg) {
            if (ServiceRouterManager.getCrashRouter().enableCrashStatistics()) {
                try {
                    delegate.onInitSuccess(appId, appName, channel, msg);
                } catch (Throwable throwable) {
                    CallbackStatisticsManager.sendEvent(
                            throwable,
                            "LGSdkInitCallback#onInitSuccess",
                            CallbackStatisticsManager.Module.INIT, ""
                    );
                }
            } else {
                delegate.onInitSuccess(appId, appName, channel, msg);
            }
        }
    }
}
