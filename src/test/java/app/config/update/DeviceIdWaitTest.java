package app.config.update;

import static org.junit.Assert.assertNotNull;

import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;
import com.bytedance.ug.sdk.luckycat.impl.RewardHub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The reward hub's init waits for the device id (AlveNixSdk.updateConfig, ConfigUpdateManager when
 * it is not there yet) and then fetches its widget settings, which it keeps under init_settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdWaitTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void onceTheDeviceIdIsThereTheHubFetchesItsWidgetSettings() throws Exception {
        RewardHub.start();
        assertNotNull("widget settings fetched after the device id", RewardHub.waitFor(() ->
                SharePrefHelper.getInstance().getPref("init_settings", "").contains("next_req_interval") ? Boolean.TRUE : null));
    }
}
