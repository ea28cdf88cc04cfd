/*
 * Counts crashes that happen within 10 seconds of a plugin launch and uninstalls the plugin on the
 * second such crash for the same plugin version. notifyLaunched records the launch time and
 * schedules a main-thread reset of the count 10 seconds later. handleCrash, called from the
 * uncaught exception handler, cancels that reset and raises the persisted count when a crash falls
 * inside the window.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.AdSdkUtils;
import com.bytedance.sdk.dp.utils.SPUtils;
import com.alralin.nounsdk.api.utils.ZeusUtils;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.api.utils.NounSdkUtils;

/**
 * 用于插件化启动崩溃保护；如果启动过程中2次奔溃，则回退到内置版本
 */
public final class PluginCrashGuard {
    /**
     * Starts at 0, so before notifyLaunched the interval is far above 10 s and crashes are only
     * logged.
     */
    private static volatile long lastLaunchTime = 0;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void notifyLaunched() {
        NounLogger.d("NounPluginCrashHandler", "notifyLaunched");
        lastLaunchTime = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NounLogger.d("NounPluginCrashHandler", "resetCrashCount");
                resetCrashCount();
            }
        }, 10000L);
    }

    public static void handleCrash(String exceptionLog, Thread thread) {
        if (TextUtils.isEmpty(exceptionLog)) {
            return;
        }

        if (NounSdkUtils.isRunningPlugin() && AdSdkUtils.isPluginSdk()) {
            int pluginVersion = ZeusUtils.getPluginVersion(NounSdkUtils.getPluginPackageName());
            if (pluginVersion < 0) {
                return;
            }
            long interval = System.currentTimeMillis() - lastLaunchTime;
            if (interval < 10000L) {
                // 插件进程在10秒内异常，认为是启动过程中发生的，异常次数+1
                handler.removeCallbacksAndMessages(null);
                // Counts are stored per plugin version under "crash_count" plus the version, e.g.
                // crash_count7, so a new version starts from 0.
                int crashCount = SPUtils.getInstance("nounsdk_plugin_crash_handler")
                        .getInt("crash_count" + pluginVersion, 0);
                crashCount++;
                NounLogger.w("NounPluginCrashHandler", "PluginVersion = " + pluginVersion
                        + ", Launch crash, at " + (interval / 1000L) + " second, " + crashCount + " times.");
                // Example: the first launch crash stores 1; a crash within 10 s of the next launch
                // reads 1, reaches 2 and uninstalls instead of storing.
                if (crashCount >= 2) {
                    // 把插件安装记录清除掉，下次就会自动回退到内置版本
                    ZeusUtils.unInstallPlugin(NounSdkUtils.getPluginPackageName());
                    try {
                        // Pauses the crashing thread 200 ms after the uninstall call before
                        // returning.
                        Thread.sleep(200L);
                    } catch (Throwable ignored) {
                    }
                    NounLogger.w("NounPluginCrashHandler", "Launch crash arrived max times, " +
                            "rollback to builtin version.");
                } else {
                    SPUtils.getInstance("nounsdk_plugin_crash_handler").put("crash_count" + pluginVersion, crashCount);
                }
            } else {
                NounLogger.e("NounPluginCrashHandler", thread.getName() + "\n" + exceptionLog);
            }
        }
    }

    /**
     * Writes 0 for the current plugin version; a negative version leaves the stored count
     * untouched.
     */
    public static void resetCrashCount() {
        int pluginVersion = ZeusUtils.getPluginVersion(NounSdkUtils.getPluginPackageName());
        if (pluginVersion < 0) {
            return;
        }
        SPUtils.getInstance("nounsdk_plugin_crash_handler").put("crash_count" + pluginVersion, 0);
    }
}
