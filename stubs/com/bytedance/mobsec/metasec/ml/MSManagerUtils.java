/*
 * Stand-in for the risk-control SDK (com.bytedance.mobsec.metasec): the per-app registry of managers,
 * and the pause/resume of its background collection.
 */
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new HashMap<>();
    private static volatile boolean paused;

    private MSManagerUtils() {
    }

    public static synchronized void init(Context context, MSConfig config) {
        MSManager manager = get(config.appId);
        manager.setBDDeviceID(config.deviceId);
        manager.setInstallID(config.installId);
    }

    public static synchronized MSManager get(String appId) {
        MSManager manager = MANAGERS.get(appId);
        if (manager == null) {
            manager = new MSManager(appId);
            MANAGERS.put(appId, manager);
        }
        return manager;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }
}
