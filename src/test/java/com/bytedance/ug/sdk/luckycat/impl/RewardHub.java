package com.bytedance.ug.sdk.luckycat.impl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;
import java.util.Collections;
import java.util.concurrent.Callable;

import ads.manager.AlveNixSdk;
import app.common.AppContext;

/**
 * Brings the reward hub up through the program's start: NounSDK.init with the host's numeric app id
 * (NounSdkImpl.init registers the reward service facade and runs RewardSdkHelper.init, which waits
 * for the analytics device id). Once per process: the hub is a process-wide singleton.
 */
public final class RewardHub {
    public static final String APP_ID = "600001";

    private RewardHub() {
    }

    public static void start() throws Exception {
        if (AlveNixSdk.getInstance().isInitialized()) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        // As the Application does before the drama SDK's init.
        AppContext.INSTANCE.initContext(app);
        // The user allows what the game SDK's permission prompt asks for (its init starts the analytics SDK).
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        NounSDK.INSTANCE.init(new NounSdkConfig(app, "site", APP_ID, null, "SDK_Setting_test",
                Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }), (success, code, message) -> { });
        // The analytics SDK's device id, which the reward init waits for.
        AppLog.init(app, new InitConfig(APP_ID, "test"));
        waitFor(() -> AlveNixSdk.getInstance().isInitialized() ? Boolean.TRUE : null);
    }

    /** Runs the main looper for that much looper time (System's clock is the looper's in this sandbox). */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition gives a value, up to 40 s of real time. */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        // Real time: in its own sandbox this class is instrumented, and there System's clock is the looper's.
        long end = Instant.now().toEpochMilli() + 40000;
        while (Instant.now().toEpochMilli() < end) {
            T value = condition.call();
            if (value != null) {
                return value;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.call();
    }
}
