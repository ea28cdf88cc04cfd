/*
 * Runs the SDK's one-time startup, storing the context, loading configuration, wiring the logger
 * and timing output, setting file roots, and installing the video player. The order matters
 * because later steps read state that earlier steps set: `Logger2` settings and the video config
 * read `ConfigManager.AppConfig` after `ConfigManager.init`, and `ApiFacade` is initialised before
 * the shared parameters are attached to it. The same map from `LGSDKParam.commonParam()` is copied
 * both into the network request parameters and into the event headers.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import app.net3.ApiFacade;
import app.util.ActivityUtils;
import app.util.AppContext;
import internal.shared.lib.core.modules.app.util.FilePaths;
import app.util.log.Logger2;
import app.util.timing.api.TimeLogger;
import app.util.timing.impl.TimeCounter;
import video.VideoInitializer;
import video.config.VideoConfig;

import java.util.Iterator;
import java.util.Map;

public class GameSdkCoreInit {

    /**
     * Set only after the last step succeeds. If any step throws, it stays false, so the next
     * `init` call reruns every step from the start.
     */
    private volatile static boolean initialized;

    /**
     * Initialises `ApiFacade` with the demo AppId. It then copies each non-null entry of the
     * shared parameter map into it, so every request carries them.
     */
    private static void setupAppInfo(Context context) {
        // 设置默认AppId
        ApiFacade.init(context, AppIdManager.sdkDemoAid());
        // 初始化AppId常用参数
        Map<String, String> params = LGSDKParam.commonParam();
        // A null or empty map leaves `ApiFacade` with only its default AppId.
        if (params != null && params.size() > 0) {
            //noinspection ForLoopReplaceableByForEach
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (entry != null) {
                    // 请求时携带常用参数
                    ApiFacade.putParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Mirrors `setupAppInfo` for event reporting. `PageStater` is initialised first, then each
     * non-null shared parameter is written into the `EventJSONHeaders` singleton.
     */
    private static void setupEventHeaders(Context context) {
        // 设置I日志 事件统计Header
        PageStater.init(context, null);
        // 初始化I日志常用请求头参数
        Map<String, String> params = LGSDKParam.commonParam();
        if (params != null && params.size() > 0) {
            //noinspection ForLoopReplaceableByForEach
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> entry = it.next();
                if (entry != null) {
                    // I日志事件统计时携带常用参数
                    EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Being synchronized, concurrent callers wait here. Any call after a complete run returns at
     * once, so repeated calls from several entry points do no harm.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        // 保存Context
        AppContext.init(context);
        // 初始化配置
        ConfigManager.init();
        // 是否开启日志打印
        Logger2.debug = ConfigManager.AppConfig.isDebug();
        // 设置日志标签前缀
        Logger2.prefix = ConfigManager.AppConfig.loggerPrefix() + "-1021";
        // 设置统计时长日志打印
        TimeCounter.getInstance().setLogger(new TimeLogger() {
            @Override
            public void log(String message) {
                Logger2.log("LG_Init（初始化模块）", message);
            }
        });
        // 初始化AppId
        AppIdManager.init();
        // 初始化获取Activity工具类
        ActivityUtils.init(context);
        // 设置文件创建根目录
        FilePaths.setRoots(".LGSDK/", ".sys/");
        // 设置AppId
        setupAppInfo(context);
        // 设置I日志 事件统计请求头
        setupEventHeaders(context);

        // 初始化video模块(播放器)
        VideoConfig config = new VideoConfig.Builder()
                .setContext(context)
                .setTextureView(ConfigManager.AppConfig.isUseTextureView())
                .setLogSink(new video.util.Logger2.LogSink() {
                    // Reads `Logger2.debug` on every call rather than copying it. A later change
                    // to the flag also switches the player's logging.
                    @Override
                    public boolean isOpen() {
                        return Logger2.debug;
                    }

                    @Override
                    public void log(String tag, String message) {
                        Logger2.log(tag, message);
                    }
                })
                .build();
        // 播放器初始化
        VideoInitializer.initialize(config);

        // The last statement, so a partly failed run is never marked as done.
        initialized = true;
    }
}
