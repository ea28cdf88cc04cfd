/*
 * Bridges the game SDK to an optional download component that it reaches only through reflection,
 * so the SDK runs whether or not that component is packaged. Each public call resolves the
 * DownloadManager class, calls its getInstance, and then calls the named method. Failures are
 * caught and logged, except that init catches only ReflectException. bind wraps a
 * GameDownloadStatusChangeListener in a dynamic proxy of the component's listener interface.
 * Objects the component passes back are copied field by field into GameDownloadShortInfo or
 * GameDownloadInfo. The only shared state is a flag that remembers a successful component lookup.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.util.log.Logger2;
import app.util.reflect.ReflectException;
import app.util.reflect.ReflectFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GameDownloadManager {
    public static String TAG = "Core_Common_GameDownloadManager";
    private static final String DOWNLOAD_MANAGER_CLASS = "com.ss.union.game.sdk.common.download.DownloadManager";
    /**
     * Only hasDownloadComponent sets this, and only to true. A failed lookup leaves it false, so
     * the next call checks again.
     */
    private static boolean downloadComponentAvailable = false;//是否有下载组件

    /**
     * Entry point used by the proxy below. A null argument yields a new GameDownloadShortInfo with
     * no fields copied, rather than null.
     */
    public static GameDownloadShortInfo toShortInfo(Object shortInfo) {
        return parseShortInfo(shortInfo);
    }


    /**
     * Reads seven fields of the component's info object by name through reflection. The casts
     * unbox, so a field holding null where a number or boolean is expected throws
     * NullPointerException. Inside the proxy that throw is caught and reported as
     * onDownloadFailed(null).
     */
    private static GameDownloadShortInfo parseShortInfo(Object shortInfo) {
        if (shortInfo != null) {
            GameDownloadShortInfo gameDownloadShortInfo = new GameDownloadShortInfo();
            gameDownloadShortInfo.id = (long) ReflectFactory.onObject(shortInfo).field("id").get();
            gameDownloadShortInfo.status = (int) ReflectFactory.onObject(shortInfo).field("status").get();
            gameDownloadShortInfo.totalBytes = (long) ReflectFactory.onObject(shortInfo).field("totalBytes").get();
            gameDownloadShortInfo.currentBytes = (long) ReflectFactory.onObject(shortInfo).field("currentBytes").get();
            gameDownloadShortInfo.fileName = (String) ReflectFactory.onObject(shortInfo).field("fileName").get();
            gameDownloadShortInfo.failStatus = (int) ReflectFactory.onObject(shortInfo).field("failStatus").get();
            gameDownloadShortInfo.onlyWifi = (boolean) ReflectFactory.onObject(shortInfo).field("onlyWifi").get();
            return gameDownloadShortInfo;
        } else {
            return new GameDownloadShortInfo();
        }
    }

    /**
     * 绑定下载状态监听，通过动态代理把下载组件的回调转给 GameDownloadStatusChangeListener
     */
    public static void bind(Context context, long adId, String source, String stat_params,
                            String ad_tag, String downloadUrl,
                            GameDownloadStatusChangeListener downloadChangeListener) {
        try {
            // Loaded by name so this class works without the component on the classpath. If the
            // interface is absent, this throws and the outer catch reports onDownloadFailed(null).
            Class downloadListener = Class.forName("com.ss.android.download.api.download.DownloadStatusChangeListener");
            final InvocationHandler invocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        // Object methods also reach the handler, so toString, hashCode and equals
                        // are answered here by identity. Otherwise they would hit the
                        // IllegalStateException below and be reported as a download failure.
                        if (method.getName().equals("toString")) {
                            return proxy.getClass().toString() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                        }
                        if (method.getName().equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        } else if (method.getName().equals("equals") && method.getParameterTypes()[0] == Object.class) {
                            return proxy == args[0];
                        }
                        // Callbacks are matched by name and usually by argument count. onIdle is
                        // forwarded without looking at args.
                        if (method.getName().equals("onIdle")) {
                            if (downloadChangeListener != null) {
                                downloadChangeListener.onIdle();
                            }
                            return null;
                        }
                        // onDownloadStart must arrive with two arguments, but neither is passed
                        // on, because the listener method takes none.
                        if(method.getName().equals("onDownloadStart") && args != null && args.length == 2) {
                            if (downloadChangeListener != null) {
                                downloadChangeListener.onDownloadStart();
                            }
                            return null;
                        }
                        // Here the argument check sits inside the branch, so a call with the wrong
                        // count still returns null instead of falling through to the exception.
                        // args[1] is unboxed to int.
                        if (method.getName().equals("onDownloadActive")) {
                            if (downloadChangeListener != null && args != null && args.length == 2) {
                                downloadChangeListener.onDownloadActive(
                                        toShortInfo(args[0]), (int) args[1]);
                            }
                            return null;
                        }
                        // Same shape as onDownloadActive, but a wrong argument count falls through
                        // to the exception and becomes a failure report.
                        if (method.getName().equals("onDownloadPaused") && args != null && args.length == 2) {
                            if (downloadChangeListener != null) {
                                downloadChangeListener.onDownloadPaused(
                                        toShortInfo(args[0]), (int) args[1]);
                            }
                            return null;
                        }
                        if (method.getName().equals("onDownloadFailed") && args != null && args.length == 1) {
                            if (downloadChangeListener != null) {
                                downloadChangeListener.onDownloadFailed(toShortInfo(args[0]));
                            }
                            return null;
                        }
                        if (method.getName().equals("onInstalled") && args != null && args.length == 1) {
                            if (downloadChangeListener != null) {
                                downloadChangeListener.onInstalled(toShortInfo(args[0]));
                            }
                            return null;
                        }
                        if (method.getName().equals("onDownloadFinished") && args != null && args.length == 1) {
                            if (downloadChangeListener != null) {
                                downloadChangeListener.onDownloadFinished(toShortInfo(args[0]));
                            }
                            return null;
                        }
                        // Reached by any other method name, or by a known name with an unexpected
                        // argument count. The catch below turns it into onDownloadFailed(null) and
                        // a null return.
                        throw new IllegalStateException("Method not implemented: " + method);
                    } catch (Throwable e) {
                        if (downloadChangeListener != null) {
                            downloadChangeListener.onDownloadFailed(null);
                        }
                        Logger2.e(TAG, "invoke method error" + method.getName() + " exception: " + Log.getStackTraceString(e));
                        return null;
                    }
                }
            };
            // The proxy is created with this class's loader and passed as the last bind argument,
            // so the component's callbacks land in the handler above. The other bind arguments are
            // forwarded unchanged.
            ReflectFactory.on(DOWNLOAD_MANAGER_CLASS)
                    .call("getInstance")
                    .call("bind", context,
                            adId,
                            source,
                            stat_params,
                            ad_tag,
                            downloadUrl,
                            Proxy.newProxyInstance(GameDownloadManager.class.getClassLoader(), new Class[]{downloadListener},
                                    invocationHandler));
        } catch (Throwable e) {
            // Reached when the listener interface or DownloadManager cannot be resolved, or when
            // bind throws. The listener still receives a failure callback, so callers waiting on
            // one get it.
            Logger2.e(TAG, "No Download component is connected... exception: " + Log.getStackTraceString(e));
            if (downloadChangeListener != null) {
                downloadChangeListener.onDownloadFailed(null);
            }
        }
    }

    /**
     * Copies only the status, read through getStatus. A null input returns null, which
     * getDownloadInfo passes straight back.
     */
    private static GameDownloadInfo parseDownloadInfo(Object downloadInfo) {
        if (downloadInfo != null) {
            GameDownloadInfo gameDownloadInfo = new GameDownloadInfo();
            gameDownloadInfo.status = (int) ReflectFactory.onObject(downloadInfo).call("getStatus").get();
            return gameDownloadInfo;
        }
        return null;
    }

    /**
     * 开始下载
     */
    public static void download(Activity activity, long clickUrl, long creatorId, long adId, long group_id,
                                String download_url, String apkName) {
        try {
            // Arguments are forwarded in declared order. A missing component or a failing call is
            // only logged, so callers get no signal that the download did not start.
            ReflectFactory.on(DOWNLOAD_MANAGER_CLASS)
                    .call("getInstance")
                    .call("download", activity, clickUrl, creatorId, adId, group_id,
                            download_url, apkName);
        } catch (Throwable e) {
            Logger2.e(TAG, "No Download component is connected... exception: " + Log.getStackTraceString(e));
        }
    }

    // 查询下载任务的状态
    public static GameDownloadInfo getDownloadInfo(String downloadUrl) {
        try {
            // Returns null both when the component returns null and when the lookup throws, so
            // callers cannot tell the two apart.
            GameDownloadInfo gameDownloadInfo = parseDownloadInfo(ReflectFactory.on(DOWNLOAD_MANAGER_CLASS)
                    .call("getInstance")
                    .call("getDownloadInfo", downloadUrl)
                    .get());

            return gameDownloadInfo;
        } catch (Throwable e) {
            Logger2.e(TAG, "No Download component is connected... exception: " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Checks only that DownloadManager can be resolved, without calling into it. A success is
     * cached in downloadComponentAvailable, so later calls skip the reflection.
     */
    public static boolean hasDownloadComponent() {
        if (downloadComponentAvailable) {
            return true;
        }
        try {
            // Counts as present when this does not throw ReflectException. Other exception types
            // are not caught and reach the caller.
            ReflectFactory.on(DOWNLOAD_MANAGER_CLASS);
            downloadComponentAvailable = true;
            return true;
        } catch (ReflectException e) {
            return false;
        }
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        try {
            // Unlike the other calls, only ReflectException is caught here, so any other exception
            // from doInit propagates.
            ReflectFactory.on(DOWNLOAD_MANAGER_CLASS)
                    .call("getInstance")
                    .call("doInit", context);
        } catch (ReflectException e) {
            Logger2.e(TAG, "No Download component is connected... exception: " + Log.getStackTraceString(e));
        }
    }

    /**
     * 设置是否自动安装
     */
    public static void setAutoInstall(final Context activity, final boolean status) {
        try {
            // Forwards the context and flag to the component's setAutoInstall. Any failure is only
            // logged.
            ReflectFactory.on(DOWNLOAD_MANAGER_CLASS)
                    .call("getInstance")
                    .call("setAutoInstall", activity, status);
        } catch (Throwable e) {
            Logger2.e(TAG, "No Download component is connected... exception: " + Log.getStackTraceString(e));
        }
    }
}
