/*
 * Reports a crash caught in a callback both as an analytics event and to the crash router, tagged
 * with the module it came from.
 */
package com.ss.union.game.sdk.core.base.crash;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackStatisticsManager {

    public static void sendEvent(Throwable t, String crashPath, Module moduleTag, String ecpm) {
        int numEcpm = 0;
        // A null or non-integer ecpm such as "12.5" leaves 0 and drops the ecpm field, while "35"
        // is kept exactly as given.
        try {
            numEcpm = Integer.parseInt(ecpm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both t and moduleTag are dereferenced, so neither may be null.
        final String errorType = t.getClass().getSimpleName();
        Map<String, String> map = new HashMap<>();
        map.put("crash_exception_type", errorType);
        map.put("crash_callback_path", crashPath);
        map.put("crash_module_tag", moduleTag.name());
        if (numEcpm > 0) {
            map.put("crash_ad_preecpm", ecpm);
        }
        PageStater.onEvent("ohayoo_sdk_crash", map);
        ServiceRouterManager.getCrashRouter().reportException(moduleTag.name(),t);
    }

    public enum Module {
        INIT, //初始化相关
        AD     //广告相关
    }
}
