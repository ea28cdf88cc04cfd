package app.reward;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixConfigManager;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;
import i.g.a.c.RewardHostNetwork;

/**
 * For the reward tests: the reward SDK's config manager set up with a plain HTTP network config on
 * the reward host (which BackendSwitch points at the stand-in server), and a wait that runs the main
 * looper until a callback's answer arrives.
 */
public final class RewardBackend {
    private RewardBackend() {
    }

    public static void init() {
        AlveNixConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new LuckyCatConfig.Builder().setNetworkConfig(new RewardHostNetwork()).build());
    }

    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

}
