package update.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.UpdatePackage;

import app.core.update.UpdateConfig;
import app.core.update.listener.UpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.routes.UpdatePreloadRoutes;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowFactoryTest {

    @Test
    public void downloadFlowFetchesVerifiesAndActivatesThePublishedVersion() throws Exception {
        StandInServer.start();
        UpdatePreloadRoutes.publish("flow_h5", "home", 5);
        final File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_flow");
        assertTrue(new File(root, "flow_h5/home/2").mkdirs());
        final List<String> heard = new ArrayList<>();
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onCheckSuccess(Map<String, List<Pair<String, Long>>> local, Map<String, List<UpdatePackage>> found) {
                heard.add("check " + local.get("flow_h5").get(0).second + " -> " + found.get("flow_h5").get(0).getVersion());
            }

            @Override
            public void onUpdateSuccess(UpdatePackage updatePackage, long elapsed) {
                try {
                    // The new version stands while the flow runs (the check clears the channel after).
                    heard.add(new String(Files.readAllBytes(new File(root, "flow_h5/home/5/file").toPath()), "UTF-8"));
                } catch (Exception e) {
                    heard.add("missing " + e);
                }
            }

            @Override
            public void onUpdateFailed(UpdatePackage updatePackage, Throwable e) {
                heard.add("failed " + e);
            }
        };
        UpdateConfig config = new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret");

        UpdateFlowFactory.createDownloadFlow(root, config, "flow_h5", "default", Collections.singletonList("home"),
                new OptionCheckUpdateParams().setListener(listener)).dispatch(null);

        assertEquals(2, heard.size());
        assertEquals("check 2 -> 5", heard.get(0));
        assertEquals("<html><body>flow_h5/home version 5</body></html>", heard.get(1));
        assertFalse(new File(root, "flow_h5/home/5.download").exists());
    }
}
