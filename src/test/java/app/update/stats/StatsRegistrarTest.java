package app.update.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.Common;

import app.core.update.UpdateConfig;
import app.core.update.listener.UpdateListener;
import update.flow.UpdateFlowFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import standin.routes.UpdatePreloadRoutes;

@RunWith(RobolectricTestRunner.class)
public class StatsRegistrarTest {

    /** Once registered, the stats listeners follow an update flow and report its channel's outcome. */
    @Test
    public void registeredListenersReportTheChannelOfAFlow() throws Exception {
        StandInServer.start();
        UpdatePreloadRoutes.publish("stats_h5", "home", 4);
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_stats");
        assertTrue(new File(root, "stats_h5/home/1").mkdirs());
        StatsRegistrar.registerAll(RuntimeEnvironment.getApplication(),
                new Common(1233L, "1.0.0", "1.0.0", "did-1", "local", "3.0", "zh"));

        UpdateFlowFactory.createDownloadFlow(root, new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret"),
                "stats_h5", "default", Collections.singletonList("home"), new OptionCheckUpdateParams().setListener(new UpdateListener() { })).dispatch(null);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(DisplayMode.TAG);
        JSONObject last = new JSONObject(logs.get(logs.size() - 1).msg);
        assertEquals("did-1 stats_h5/home 4 v4 0", last.getString("device_id") + " " + last.getString("access_key") + "/"
                + last.getString("channel") + " " + last.getLong("full_package_id") + " " + last.getString("api_version")
                + " " + last.getInt("req_type"));
        assertTrue(last.getBoolean("full_download_success"));
        assertTrue(last.getBoolean("unzip_success"));
        assertTrue(last.getBoolean("check_success"));
    }
}
