package com.bytedance.ug.sdk.luckycat.impl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.MonitorEventCache;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

/**
 * Registered by AlveNixSdk.init for ACTION_SHUTDOWN: when the device powers off, the monitor
 * events still held in memory are sent before the process dies.
 */
public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            return;
        }
        Logger.i("alvenix", "ShutdownReceiver: device shutting down, flush cached events");
        MonitorEventCache.flushCachedEvents();
    }
}
