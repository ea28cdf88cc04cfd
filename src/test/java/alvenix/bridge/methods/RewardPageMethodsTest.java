package alvenix.bridge.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.Manifest;
import android.content.Intent;

import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import alvenix.ProgramStart;
import alvenix.TaskPageTest;

/**
 * The reward page's method families, called by the money tab's task page through the bridge the
 * program attaches to it (BrowserPage -> AlvenixJsBridgeHelper).
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through ProgramStart share a sandbox.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class RewardPageMethodsTest extends TaskPageTest {
    private JSONObject call(String name, String params) throws Exception {
        BridgeSyncResult result = JsBridge.call(page, name, new JSONObject(params), null);
        assertNotNull(name + " is on the task page's bridge", result);
        return result.getData();
    }

    @Test
    public void formerlyUnregisteredHideLoadingClosesTheLoadingDialog() throws Exception {
        assertEquals(1, call("alvenixShowLoading", "{\"data\":{\"content\":\"稍等\"}}").getInt("code"));
        android.app.Dialog loading = BridgeHolder.getInstance();
        assertTrue(loading.isShowing());
        JsBridge.call(page, "alvenixHideLoading", new JSONObject(), null);
        assertFalse(loading.isShowing());
        assertNull(BridgeHolder.getInstance());
    }

    @Test
    public void hideLoadingAnswersThePage() throws Exception {
        assertEquals(1, call("alvenixHideLoading", "{}").getInt("code"));
    }

    @Test
    public void calendarEventAsksItsPermissionsOnTheTaskTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        JsBridge.call(page, "updateCalendarEvent", new JSONObject("{\"data\":{\"checked\":true,"
                + "\"title\":\"签到提醒\",\"freq\":\"DAILY\",\"start\":1700000000000,\"end\":1700000600000}}"), "cal");
        ProgramStart.idleUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"cal\""));
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // Granted on the task tab's fragment; this device has no calendar provider to hold the event.
        assertTrue(script, script.contains("\"cal\"") && script.contains("\"error_code\":-2"));
    }

    @Test
    public void payAuthFamilyAlipayUnsupportedWithoutTheApp() throws Exception {
        JSONObject result = call("isAliPaySupport", "{}");
        assertEquals(1, result.getInt("code"));
        assertFalse(result.getJSONObject("data").getBoolean("isSupport"));
    }

    @Test
    public void navigationFamilyOpensARewardPage() throws Exception {
        assertEquals(1, call("alvenixOpenSchema",
                "{\"schema\":\"sslocal://polaris/webview?url=https%3A%2F%2Freward-api.adplatform.example%2Falvenix%2Fpage%2Ftask\"}").getInt("code"));
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(AlveNixBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getDataString(), next.getDataString().contains("reward-api.adplatform.example"));
    }

    @Test
    public void navigationFamilyOpensAWebLinkWithTheSystem() throws Exception {
        for (String method : new String[]{"openPage", "openThirdPage"}) {
            JSONObject opened = call(method, "{\"url\":\"https://help.example.org/faq?from=" + method + "\"}");
            assertEquals(opened.toString(), 1, opened.getInt("code"));
            Intent view = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://help.example.org/faq?from=" + method, view.getDataString());
            assertEquals("failed", call(method, "{\"url\":\"\"}").getString("msg"));
        }
    }

    @Test
    public void dataFamilyCommonCallAnswersWithAndWithoutType() throws Exception {
        assertEquals(1, call("alvenixCommonCall", "{\"type\":\"task_done\",\"data\":{\"task_key\":\"sign\"}}").getInt("code"));
        assertEquals(1, call("alvenixCommonCall", "{\"data\":{\"task_key\":\"sign\"}}").getInt("code"));
    }

    @Test
    public void dataFamilyCommonParamsCarryTheHostAppId() throws Exception {
        JSONObject data = call("alvenixAppCommonParams", "{}").getJSONObject("data");
        assertEquals("3.0.0", data.getString("alvenix_version_name"));
        assertEquals("600001", data.getString("aid"));
        assertTrue(new JSONObject(data.getString("page_status")).getBoolean("page_is_attach"));
    }

    @Test
    public void dataFamilySecReportAnswersWithAndWithoutScene() throws Exception {
        assertEquals(1, call("alvenixSecReport", "{\"scene\":\"withdraw\"}").getInt("code"));
        assertEquals(1, call("alvenixSecReport", "{}").getInt("code"));
    }

    @Test
    public void hostUiConfigShowsThePagesToast() throws Exception {
        assertEquals(1, call("alvenixToast", "{\"text\":\"已领取\"}").getInt("code"));
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
    }
}
