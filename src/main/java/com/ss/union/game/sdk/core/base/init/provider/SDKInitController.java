/*
 * Coordinates SDK initialization through static, synchronized methods. The provider calls initCore
 * early to run only the core base task. The host's init validates the context, the process, the
 * current state and three string resources, then runs the full task chain through initModules.
 * Those tasks finish by calling notifyInitSuccess or notifyInitFailed. Both notify methods call
 * every pending callback once, clear the list and reset initializing, so a single init call ends
 * in exactly one outcome per callback.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import app.util.ProcessUtils;
import app.util.ResourceUtils;
import app.util.flow.FlowManager;
import app.util.log.Logger2;
import app.init.stats.InitStatReporter;
import app.init.tasks.AccountInitTask;
import app.init.tasks.AdInitTask;
import app.init.tasks.AppConfigInitTask;
import app.init.tasks.AppLogInitTask;
import app.init.tasks.CoreBaseInitTask;
import app.init.tasks.DownloadInitTask;
import app.init.tasks.NoNetworkInitTask;
import app.init.tasks.PermissionInitTask;
import app.init.timing.InitTimingLogger;
import crash.callback.CrashCallbackWrapper;

import java.util.ArrayList;
import java.util.List;

public class SDKInitController {
    /**
     * Set to true only after all checks in init pass. Both notify methods reset it to false, which
     * makes a second init call report error 2 only while the task chain is running.
     */
    public volatile static boolean initializing;
    private volatile static boolean initSucceeded;
    private volatile static boolean initCalled;
    /**
     * Holds the wrapped callback of the init call that is currently running. It is set only after
     * validation passes, and is cleared after it has been notified once.
     */
    private static LGSdkInitCallback initCallback;

    /**
     * Listeners added through addSdkInitCallback wait here until the first success or failure
     * notification, which calls them and then empties the list.
     */
    private static List<LGSdkInitCallback> initCallbacks = new ArrayList<>();

    public static LGSdkInitCallback getInitCallback() {
        return initCallback;
    }

    @Keep
    public synchronized static void addSdkInitCallback(LGSdkInitCallback callback) {
        if (callback != null) {
            initCallbacks.add(callback);
        }
    }

    /**
     * Called when the task chain fails. It calls the registered listeners first and then the init
     * caller, and nulls the caller so a later notification cannot reach it twice.
     */
    public synchronized static void notifyInitFailed(int errorCode, String errorMessage) {
        initializing = false;
        if (initCallbacks != null) {
            for (LGSdkInitCallback initCallback : initCallbacks) {
                if (initCallback != null) {
                    initCallback.onInitFailed(errorCode, errorMessage);
                }
            }
            initCallbacks.clear();
        }
        if (initCallback != null) {
            initCallback.onInitFailed(errorCode, errorMessage);
            initCallback = null;
        }
    }

    /**
     * Runs only CoreBaseInitTask, using the application context so no Activity is held. Any
     * Throwable is discarded, so provider startup never crashes because of it.
     */
    public synchronized static void initCore(Context context) {
        try {
            new FlowManager().addTask(
                    new CoreBaseInitTask(context.getApplicationContext())
            ).start();
        } catch (Throwable e) {
        }
    }

    /**
     * The checks run in a fixed order: null context (4), non-main process (silent return), already
     * succeeded (3), in progress (2), then the missing resources lg_app_id, lg_app_name_v2 and
     * lg_app_channel (each 4). Every failure except the process check reports "fail" and a code to
     * InitStatReporter.
     */
    public synchronized static void init(Context context, LGSdkInitCallback initCallback) {
        initCalled = true;
        // The parameter shadows the static field, so this wraps only the local callback. The field
        // itself is assigned once the checks have passed.
        initCallback = new CrashCallbackWrapper().wrapInitCallback(initCallback);
        if (context == null) {
            Logger2.d("init fail context = null");
            if (initCallback != null) {
                initCallback.onInitFailed(4, "参数错误 , context = null");
            }
            InitStatReporter.reportResult("fail");
            InitStatReporter.reportFailure("4", "参数错误");
            return;
        }
        // On a non-main process, init returns without calling the callback or reporting any
        // statistic, and initCalled remains true.
        if (!ProcessUtils.isMainProcess(context)) {
            LogCoreUtils.logInit("Call init on non main process...");
            return;
        }
        if (isInitSucceeded()) {
            if (initCallback != null) {
                initCallback.onInitFailed(3, "初始化已成功重复调用");
            }
            InitStatReporter.reportResult("fail");
            InitStatReporter.reportFailure("3", "初始化已成功重复调用");
            return;
        }
        if (initializing) {
            if (initCallback != null) {
                initCallback.onInitFailed(2, "初始化过程中重复调用");
            }
            InitStatReporter.reportResult("fail");
            InitStatReporter.reportFailure("2", "初始化过程中重复调用");
            return;
        }
        // A missing resource falls back to "", which TextUtils.isEmpty rejects, so an absent or
        // empty value both end in error 4.
        String lgAppId = ResourceUtils.getString(context, "lg_app_id", "");
        if (TextUtils.isEmpty(lgAppId)) {
            if (initCallback != null) {
                initCallback.onInitFailed(4, "参数错误 , lg_app_id = null");
            }
            InitStatReporter.reportResult("fail");
            InitStatReporter.reportFailure("4", "参数错误");
            return;
        }
        String lgAppName = ResourceUtils.getString(context, "lg_app_name_v2", "");
        if (TextUtils.isEmpty(lgAppName)) {
            if (initCallback != null) {
                initCallback.onInitFailed(4, "参数错误 , lg_app_name_v2 = null");
            }
            InitStatReporter.reportResult("fail");
            InitStatReporter.reportFailure("4", "参数错误");
            return;
        }
        String lgAppChannel = ResourceUtils.getString(context, "lg_app_channel", "");
        if (TextUtils.isEmpty(lgAppChannel)) {
            if (initCallback != null) {
                initCallback.onInitFailed(4, "参数错误 , lg_app_channel = null");
            }
            InitStatReporter.reportResult("fail");
            InitStatReporter.reportFailure("4", "参数错误");
            return;
        }
        // The flag is set and the callback stored before the tasks start, so a re-entrant init
        // call or a quick notification sees a consistent state.
        initializing = true;
        SDKInitController.initCallback = initCallback;
        initModules(context);
    }

    /**
     * Marks success permanently, so any later init call fails with code 3. After notifying the
     * listeners and the init caller, it starts the ad preload and reports "success".
     */
    public synchronized static void notifyInitSuccess(String appId, String appName, String channel, String msg) {
        initSucceeded = true;
        initializing = false;
        NoNetworkInitTask.saveDeviceId();
        if (initCallbacks != null) {
            for (LGSdkInitCallback initCallback : initCallbacks) {
                if (initCallback != null) {
                    initCallback.onInitSuccess(appId, appName, channel, msg);
                }
            }
            initCallbacks.clear();
        }
        if (initCallback != null) {
            initCallback.onInitSuccess(appId, appName, channel, msg);
            initCallback = null;
        }
        TTAdComponent.preloadAd();
        InitStatReporter.reportResult("success");
    }

    /**
     * FlowManager receives the tasks in this order: core base, no-network, permission, app log,
     * app config, account, ad, download. InitTimingLogger listens to the flow. A Throwable thrown
     * while building or starting the flow is swallowed, and no failure callback is sent for it.
     */
    private synchronized static void initModules(Context context) {
        try {
            new FlowManager().addTask(new CoreBaseInitTask(
                    context.getApplicationContext()
            )).addTask(
                    new NoNetworkInitTask()
            ).addTask(
                    new PermissionInitTask()
            ).addTask(
                    new AppLogInitTask()
            ).addTask(
                    new AppConfigInitTask()
            ).addTask(
                    new AccountInitTask()
            ).addTask(
                    new AdInitTask()
            ).addTask(
                    new DownloadInitTask()
            ).setListener(new InitTimingLogger()).start();
        } catch (Throwable e) {
        }
    }

    public synchronized static boolean isInitSucceeded() {
        return initSucceeded;
    }

    public synchronized static boolean isInitializing() {
        return initializing;
    }

    public synchronized static boolean isInitCalled() {
        return initCalled;
    }
}
