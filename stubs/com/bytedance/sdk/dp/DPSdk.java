/*
 * Stand-in for the content SDK's entry point (com.bytedance.sdk.dp.DPSdk, the drama/news content SDK),
 * which can't be had. init() keeps the config in DevInfo and hands it to the SDK internals
 * (app.dp.sdk.SdkInternalImpl, loaded by name as the real SDK loads its plugin); start() reports
 * whether init ran; factory() is the widget factory once init has run, else null.
 */
package com.bytedance.sdk.dp;

import android.content.Context;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.DPWidgetFactoryImpl;
import com.bytedance.sdk.dp.internal.IDPSdkInternal;

public final class DPSdk {
    static final String VERSION = "4.9.0.1";
    private static final String INTERNAL_CLASS = "app.dp.sdk.SdkInternalImpl";

    public interface StartListener {
        void onStartComplete(boolean success, String message);
    }

    private static volatile boolean sInitDone;
    private static IDPSdkInternal sInternal;
    private static IDPWidgetFactory sFactory;

    private DPSdk() {
    }

    public static String getVersion() {
        return VERSION;
    }

    public static synchronized void init(Context context, String configName, DPSdkConfig config) {
        DevInfo.apply(context, configName, config);
        sInternal = loadInternal();
        if (sInternal != null) {
            sInternal.initialize(context, configName, config, null);
        }
        IDPWidgetFactory internalFactory = sInternal == null ? null : sInternal.factory();
        sFactory = internalFactory != null ? internalFactory : new DPWidgetFactoryImpl();
        sInitDone = true;
        if (config != null && config.getInitListener() != null) {
            config.getInitListener().onInitComplete(true, "");
        }
    }

    public static void start(StartListener listener) {
        boolean ok = sInitDone;
        if (listener != null) {
            listener.onStartComplete(ok, ok ? "success" : "DPSdk.init has not run");
        }
    }

    /** The widget factory, or null before init. */
    public static IDPWidgetFactory factory() {
        return sFactory;
    }

    /** The SDK internals' update handle, or null when they give none. */
    static IDPUpdate update() {
        return sInternal == null ? null : sInternal.update();
    }

    static IDPCave cave() {
        return sInternal == null ? null : sInternal.cave();
    }

    private static IDPSdkInternal loadInternal() {
        try {
            Object internal = Class.forName(INTERNAL_CLASS).getMethod("getInstance").invoke(null);
            return internal instanceof IDPSdkInternal ? (IDPSdkInternal) internal : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
