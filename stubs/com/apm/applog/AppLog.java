/*
 * Stand-in for the APM SDK's own event log (com.apm.applog.AppLog, can't be had): keeps the
 * settings it was started with and writes its launch event to the Android log.
 */
package com.apm.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static volatile AppLog instance;
    private final InitConfig config;

    private AppLog(InitConfig config) {
        this.config = config;
    }

    public static AppLog init(Context context, InitConfig config) {
        instance = new AppLog(config);
        return instance;
    }

    public static AppLog getInstance() {
        return instance;
    }

    public void onLaunchEvent() {
        Log.i("ApmAppLog", "launch app_id=" + config.getAppId() + " channel=" + config.getChannel()
                + " did=" + config.getDid() + " header=" + config.getCommonHeader());
    }
}
