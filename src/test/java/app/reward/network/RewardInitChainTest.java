package app.reward.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.alralin.reward.dpsdk.DpPendantManager;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.luckycat.impl.AlveNixServiceImpl;
import ads.manager.AlveNixSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.AppContext;
import standin.StandInServerTest;

/**
 * The reward SDK's init chain (RewardConfigProvider.init): it waits for the analytics device id,
 * then runs its steps off the main thread, hands the content SDK its reward listeners and reports
 * success on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardInitChainTest extends StandInServerTest {
    @Test
    public void initCompletesOnceTheDeviceIdIsThereAndWiresTheContentPendants() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.initContext(app);
        // The ad SDK is up before the reward SDK, as at the program's start.
        TTAdSdk.init(app, new TTAdConfig.Builder().appId("5001").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        List<Boolean> results = new CopyOnWriteArrayList<>();
        RewardConfig config = new RewardConfig.Builder().appId("1234").debug(true).build();

        // The reward service facade, as the program's start (NounSdkImpl.init) registers it.
        ServiceManager.getInstance().registerService(IAlveNixService.class, new AlveNixServiceImpl());
        RewardConfigProvider.INSTANCE.init(config, app, results::add);
        // The analytics SDK may come up only after the reward SDK asked for the did.
        AppLog.init(app, new InitConfig("1234", "test"));

        long end = System.currentTimeMillis() + 10_000;
        while (!results.contains(true) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse("no init result", results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(results.size() - 1));
        assertEquals("1234", RewardState.INSTANCE.getAppId());
        assertSame(DpPendantManager.INSTANCE, LuckInfo.sCallback);
        assertTrue("the chain starts the reward hub through the facade", AlveNixSdk.getInstance().isInitialized());
    }
}
