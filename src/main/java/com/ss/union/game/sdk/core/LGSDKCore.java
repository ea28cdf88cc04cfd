/*
 * Exposes the SDK's public entry points as static methods, each forwarding in one call to the
 * class that does the work. Initialization and its state queries go to SDKInitController, and
 * AB-config and OAID listeners go to the AppLogManager singleton. The debug, empower and
 * personal-protection services are returned from their own accessors. Each state query asks the
 * controller again, so results reflect the current state rather than a copy.
 */
package com.ss.union.game.sdk.core;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogAbConfigGetListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.base.empower.impl.EmpowerServiceImpl;
import com.ss.union.game.sdk.core.base.empower.in.IEmpowerService;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.base.personalProtection.LGPersonalProtectionServiceImpl;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import debug.service.DebugServiceImpl;

/**
 * SDK核心服务
 */
public class LGSDKCore {
    /**
     * 注册SDK初始化监听器
     *
     * @param listener 监听器
     */
    @Deprecated
    public static void addSdkInitCallback(final LGSdkInitCallback listener) {
        // Deprecated; the same callback type can be passed straight to init.
        SDKInitController.addSdkInitCallback(listener);
    }

    /**
     * 获取Debug调试服务
     *
     * @return IDebugService
     */
    public static IDebugService getDebugService() {
        return DebugServiceImpl.getService();
    }

    /**
     * 返回赋能服务
     *
     * @return IEmpowerService
     */
    public static IEmpowerService getEmpowerService() {
        return EmpowerServiceImpl.getEmpowerService();
    }

    /**
     * 返回合规服务
     *
     * @return LGPersonalProtectionServiceImpl
     */
    public static LGPersonalProtectionServiceImpl getPersonalProtectionService() {
        return LGPersonalProtectionServiceImpl.getInstance();
    }

    /**
     * 返回一个boolean值，表示接入方是否已经调用过 {@link #init(Context, LGSdkInitCallback)} 方法了
     *
     * @return true：已经调用过；false：还没有调用过
     */
    public static boolean hasCallSdkInit() {
        return SDKInitController.isInitCalled();
    }

    /**
     * SDK初始化方法
     *
     * @param context  上下文
     * @param listener 监听器
     */
    public static void init(Context context, final LGSdkInitCallback listener) {
        // Context and listener are passed through unchanged, so any checks or threading happen in
        // SDKInitController.
        SDKInitController.init(context, listener);
    }

    /**
     * 获取SDK初始化状态
     *
     * @return true：正在进行中；false：初始化已经成功过、或者没有进行过
     */
    public static boolean isSdkInitInProgress() {
        return SDKInitController.isInitializing();
    }

    /**
     * 获取SDK初始化状态
     *
     * @return boolean
     */
    public static boolean isSdkInitSuccess() {
        return SDKInitController.isInitSucceeded();
    }

    /**
     * 注册AppLog AbConfig获取监听器
     *
     * @param listener 监听器
     */
    public static void registerAbConfigGetListener(final AppLogAbConfigGetListener listener) {
        // A null listener is ignored there, and registered listeners are kept until unregistered
        // and receive each non-null remote AB config.
        AppLogManager.getInstance().registerAbConfigGetListener(listener);
    }

    /**
     * 注册AppLog OaId监听器
     *
     * @param listener 监听器
     */
    public static void registerOaIdListener(final AppLogOaidListener listener) {
        // The listener is called at once if the OAID is already known, otherwise on first load,
        // and in both cases it is dropped after that single call.
        AppLogManager.getInstance().registerOaidListener(listener);
    }
}
