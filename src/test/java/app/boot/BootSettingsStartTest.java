package app.boot;

import static alvenix.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alralin.nounsdk.api.AbsDramaTabProvider;
import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.Collections;

import app.common.AppContext;
import app.config.BackendSwitch;
import standin.StandInServer;

/**
 * The drama SDK's core start (NounSDK.init -> NounSdkImpl.init) loads the boot settings and starts
 * the app-init config polling (60 s, 120 s, then every 300 s) over NetManager's client against the stand-in, once the game SDK's
 * init flow has brought up the analytics SDK, so the requests carry its device id. NounSDK keeps its init for
 * the process, so this class takes a sandbox of its own (instrumentedPackages).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.routes")
public class BootSettingsStartTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
        System.clearProperty(BackendSwitch.SETTING);
    }

    @Test
    public void coreStartLoadsBootSettingsAndAppInitConfig() throws Exception {
        String base = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // What the host's Application sets up first: the app context.
        AppContext.INSTANCE.initContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        final Boolean[] ok = new Boolean[1];
        NounSDK.INSTANCE.init(new NounSdkConfig(app, "site", "app", null, "SDK_Setting_test",
                Collections.<String, Boolean>emptyMap(), new AbsDramaTabProvider() { }),
                (success, code, message) -> ok[0] = success);
        assertTrue(waitFor(() -> ok[0] != null));
        assertTrue(ok[0]);
        // The analytics SDK comes up in the game SDK's init flow, whose permission step waits for
        // an activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The stand-in answers both requests only when they carry the analytics device id.
        assertTrue(waitFor(() -> !AppLog.getDid().isEmpty()));
        Reference.reachabilityFence(host);
        // Boot settings: the stand-in's app config (200 per episode) replaces the defaults (0).
        assertTrue(waitFor(() -> BootSettingsManager.INSTANCE.getSettings().getAppConfig().getEachEpisodeReward() == 200));
        // App-init config: the policy links now point at the stand-in.
        assertTrue(waitFor(() -> SettingsManager.INSTANCE.getSettings().getPrivacyConfig().getPolicyH5List()
                .get(0).getH5Url().startsWith(base)));
        assertEquals(2, SettingsManager.INSTANCE.getSettings().getPrivacyConfig().getPolicyH5List().size());

        // The app-init config is fetched again 60 s later, 120 s after that, then every 300 s (the
        // stand-in counts this device's fetches in settings_version). The checks before and after
        // each fetch leave room for the seconds the requests take.
        SharedPreferences prefs = app.getSharedPreferences("noun_settings", 0);
        int version = settingsVersion(prefs);
        idle(60);
        assertTrue(waitFor(() -> settingsVersion(prefs) == version + 1));
        for (int[] step : new int[][]{{110, 15}, {280, 25}, {275, 30}}) {
            int now = settingsVersion(prefs);
            idle(step[0]);
            // Time for a request that went out to come back.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("none yet", now, settingsVersion(prefs));
            idle(step[1]);
            assertTrue(waitFor(() -> settingsVersion(prefs) == now + 1));
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int settingsVersion(SharedPreferences prefs) throws Exception {
        String extra = prefs.getString("noun_settings_data_ab", "");
        return extra.isEmpty() ? 0 : new JSONObject(extra).optInt("settings_version");
    }
}
