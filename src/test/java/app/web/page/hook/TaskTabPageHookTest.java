package app.web.page.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alralin.nounsdk.core.home.HomeActivity;
import com.bytedance.applog.AppLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.Reference;
import java.util.List;

import alvenix.ProgramStart;
import standin.StandInServerTest;

/**
 * The home screen's money tab from the program's start: it loads the reward SDK's task page, and
 * the page's hook reports the tab's web view and load through the reward SDK's events.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: the tests that start it through ProgramStart share a sandbox.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class TaskTabPageHookTest extends StandInServerTest {
    @Test
    public void moneyTabLoadsTheTaskPageAndItsHookReportsTheTabLoad() throws Exception {
        ProgramStart.start();
        ActivityController<HomeActivity> home = ProgramStart.openHome();
        try {
            WebView page = ProgramStart.moneyTabPage(home.get());
            assertNotNull("the money tab loads the SDK's task page", page);

            JSONObject created = tabEvent("ug_sdk_alvenix_webview_create_time");
            assertNotNull("the hook reports the tab's web view", created);
            assertEquals("tab_click", created.getString("reason"));
            assertEquals("h5", created.getString("container_type"));
            JSONObject loadUrl = tabEvent("ug_sdk_alvenix_page_load_url");
            assertNotNull("the hook reports the tab's load", loadUrl);
            // A tab's first load of the install is "tab_first", later ones "tab"; the reports carry the host app's id.
            assertTrue(loadUrl.toString(), loadUrl.getString("page_load_type").startsWith("tab"));
            assertEquals("600001", loadUrl.getString("app_id"));
        } finally {
            Reference.reachabilityFence(home.get());
            home.pause().stop().destroy();
        }
    }

    /** The params of the last such event the task page sent as a tab. */
    private static JSONObject tabEvent(String name) throws Exception {
        List<JSONObject> events = AppLog.getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            JSONObject params = events.get(i).getJSONObject("params");
            if (name.equals(events.get(i).getString("event")) && params.optInt("is_tab") == 1
                    && ProgramStart.TASK_PATH.equals(params.optString("path"))) {
                return params;
            }
        }
        return null;
    }
}
