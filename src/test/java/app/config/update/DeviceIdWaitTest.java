package app.config.update;

import static org.junit.Assert.assertNotNull;

import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;
import com.bytedance.ug.sdk.luckycat.impl.RewardHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServerTest;

/**
 * The reward hub's init waits for the device id (AlveNixSdk.updateConfig, ConfigUpdateManager when
 * it is not there yet) and then fetches its widget settings, which it keeps under init_settings.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through RewardHub share a sandbox of their own.
@Config(instrumentedPackages = "com.bytedance.ug.sdk.luckycat.impl.RewardHub")
public class DeviceIdWaitTest extends StandInServerTest {
    @Test
    public void onceTheDeviceIdIsThereTheHubFetchesItsWidgetSettings() throws Exception {
        RewardHub.start();
        assertNotNull("widget settings fetched after the device id", RewardHub.waitFor(() ->
                SharePrefHelper.getInstance().getPref("init_settings", "").contains("next_req_interval") ? Boolean.TRUE : null));
    }
}
