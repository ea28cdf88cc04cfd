package app.ads.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import app.common.AppContext;
import app.config.BackendSwitch;
import standin.StandInServer;

/**
 * The drama SDK's core start registers the host depends (IO executor, the event log's common
 * params) and starts the ad settings (DefaultSettings): once the main thread idles, the settings
 * request goes out with the device's common params and the settings aid, and the ctx_infos of the
 * answer is kept for the next request. A sandbox of its own, as NounSDK keeps its init.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.ads.settings")
public class AdSettingsStartTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
        System.clearProperty(BackendSwitch.SETTING);
    }

    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return condition.call();
    }

    @Test
    public void coreStartFetchesTheAdSettingsAndKeepsTheirCtxInfos() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AppContext.INSTANCE.initContext(app);
        AppLog.init(app, new InitConfig("10001", "test"));
        final Boolean[] ok = new Boolean[1];
        NounSDK.INSTANCE.init(new NounSdkConfig(app, "site", "app", null, "SDK_Setting_test",
                Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> ok[0] = success);
        assertTrue(waitFor(() -> ok[0] != null));
        assertTrue(ok[0]);
        assertNotNull(DefaultSettings.INSTANCE.obtainSettingsManager());

        // The stand-in answers "error" (no ctx_infos) to a request without the device id.
        SharedPreferences ctxInfos = app.getSharedPreferences("settings_ctx_infos", 0);
        assertTrue(waitFor(() -> ctxInfos.getString(DefaultSettings.APP_NAME, null) != null));
        assertEquals("settings_time:", ctxInfos.getString(DefaultSettings.APP_NAME, "").replaceAll("\\d+$", ""));
    }
}
