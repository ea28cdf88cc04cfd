package i.g.a.c.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alralin.nounsdk.api.Sdk;
import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServerTest;

/**
 * When the core's init ends, InitEventReporter logs what NounSDK and the plugin loader queued and
 * then the init's own result (noun_sdk_init).
 */
@RunWith(RobolectricTestRunner.class)
// The SDK keeps its init for the process: a sandbox of this class's own.
@Config(instrumentedPackages = "standin.routes.RewardHelpersRoutes.InitEventsStartTest")
public class InitEventsStartTest extends StandInServerTest {
    @Test
    public void theCoreLogsItsInitResult() throws Exception {
        DramaSdkStart.start(() -> true);
        JSONObject init = null;
        for (JSONObject event : AppLog.getEvents()) {
            if ("noun_sdk_init".equals(event.getString("event"))) {
                init = event.getJSONObject("params");
            }
        }
        assertNotNull("the init result is logged", init);
        assertEquals(0, init.getInt("error_code"));
        assertEquals(Sdk.SDK_VERSION_NAME, init.getString("sdk_version"));
    }
}
