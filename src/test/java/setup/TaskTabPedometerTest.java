package setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * The pedometer as the money tab's task page drives it through its bridge (alvenixTryInitPedometerSDK,
 * alvenixIsStepCountSupport -> ManagerFacade): without the activity permission nothing starts; with it
 * the init ends, and on a device without a step counter the page hears "not supported".
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through ProgramStart share a sandbox.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class TaskTabPedometerTest extends StandInServerTest {
    /** The answer the page's callback hears for that call. */
    private static JSONObject call(WebView page, String method, String callbackId) throws Exception {
        JsBridge.call(page, method, new JSONObject(), callbackId);
        String[] script = {null};
        ProgramStart.idleUntil(() -> String.valueOf(script[0] = shadowOf(page).getLastEvaluatedJavascript())
                .contains("\"" + callbackId + "\""));
        assertTrue(method + " answers the page: " + script[0], script[0].contains("\"" + callbackId + "\""));
        return new JSONObject(script[0].substring(script[0].indexOf("\"" + callbackId + "\",") + callbackId.length() + 3,
                script[0].length() - 1));
    }

    @Test
    public void taskPageStartsThePedometerOnlyWithThePermission() throws Exception {
        ProgramStart.start();
        ActivityController<HomeActivity> home = ProgramStart.openHome();
        try {
            WebView page = ProgramStart.moneyTabPage(home.get());
            assertNotNull("the money tab loads the task page", page);
            JSONObject denied = call(page, "alvenixTryInitPedometerSDK", "step0");
            assertEquals(-6, denied.getInt("code"));
            assertFalse(denied.getJSONObject("data").getBoolean("has_permission"));
            assertFalse("no permission, no start", ManagerFacade.isActive());

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
            JSONObject init = call(page, "alvenixTryInitPedometerSDK", "step1");
            assertTrue(ManagerFacade.isActive());
            // No step counter here: the init ends, and the page hears it is not supported.
            assertEquals(-1000, init.getInt("code"));
            assertTrue(init.getJSONObject("data").getBoolean("is_init"));
            assertFalse(init.getJSONObject("data").getBoolean("is_support"));
            JSONObject support = call(page, "alvenixIsStepCountSupport", "step2");
            assertEquals(init.toString(), support.toString());
        } finally {
            Reference.reachabilityFence(home.get());
            home.pause().stop().destroy();
        }
    }
}
