package app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.impl.AlveNixServiceImpl;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ads.manager.AlveNixSdk;
import app.common.AppContext;
import i.g.a.c.reward.RewardSdkHelper;

/**
 * Brings the reward hub up as the core's init does (NounSdkImpl.init): the reward service facade
 * registered, then RewardSdkHelper.init with the host's numeric app id, which runs the reward SDK's
 * init chain to AlveNixSdk.init once the analytics device id is there. Runs for each test's
 * application (the drama SDK keeps its own init for the process). The stand-in server must be up.
 */
public final class HubStart {
    private HubStart() {
    }

    public static void start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.initContext(app);
        // The ad SDK is up before the reward SDK, as at the program's start.
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("5001").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> results = new CopyOnWriteArrayList<>();
        ServiceManager.getInstance().registerService(IAlveNixService.class, new AlveNixServiceImpl());
        RewardSdkHelper.INSTANCE.init(app, new RewardConfig.Builder().appId("600001").debug(true).build(), results::add);
        AppLog.init(app, new InitConfig("600001", "test"));
        idleUntil(() -> results.contains(true));
        assertEquals("the reward SDK's init ends well", Boolean.TRUE, results.isEmpty() ? null : results.get(results.size() - 1));
        assertTrue("the start brings the reward hub up", AlveNixSdk.getInstance().isInitialized());
    }

    /** Runs the main looper until the condition holds, up to 40 s of real time. */
    public static void idleUntil(BooleanSupplier done) {
        // Real time: in its own sandbox this class is instrumented, and there System's clock is the looper's.
        long end = Instant.now().toEpochMilli() + 40000;
        while (!done.getAsBoolean() && Instant.now().toEpochMilli() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
