package app.update.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.model.UpdatePackage;

import app.core.update.UpdateConfig;
import app.core.update.listener.UpdateListener;
import app.sdk.update.UpdateCallback;
import app.sdk.update.UpdateEnv;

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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import standin.routes.UpdatePreloadRoutes;

@RunWith(RobolectricTestRunner.class)
public class V4UpdateManagerTest {

    /** A v4 check is batched, sent as the v4 flow, and its package reaches the request's own listener. */
    @Test
    public void batchedCheckRunsTheV4FlowAndRoutesThePackageToItsRequest() throws Exception {
        StandInServer.start();
        UpdatePreloadRoutes.publish("v4_h5", "home", 3);
        final File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_v4");
        assertTrue(new File(root, "v4_h5/home/1").mkdirs());
        UpdateEnv.getInstance().getConfigMap().put("v4_h5", new File(root, "v4_h5").getPath());
        V4UpdateManager.getInstance().setGlobalConfig(
                new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret"));
        final List<String> heard = new CopyOnWriteArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onCheckSuccess(Map<String, List<Pair<String, Long>>> local, Map<String, List<UpdatePackage>> found) {
                heard.add("check " + local.get("v4_h5").get(0).second + " -> " + found.get("v4_h5").get(0).getVersion());
            }

            @Override
            public void onUpdateSuccess(UpdatePackage updatePackage, long elapsed) {
                try {
                    heard.add(new String(Files.readAllBytes(new File(root, "v4_h5/home/3/file").toPath()), "UTF-8"));
                } catch (Exception e) {
                    heard.add("missing " + e);
                }
            }

            @Override
            public void onUpdateFinish() {
                finished.countDown();
            }
        };

        V4UpdateManager.getInstance().checkUpdate(new UpdateCallback() {
            @Override
            public void onCheckPending(String accessKey, List<String> channelNames) {
                heard.add("pending " + channelNames);
            }
        }, "v4_h5", new CheckRequestParamModel("default", new java.util.ArrayList<>(Collections.singletonList(
                new CheckRequestBodyModel.TargetChannel("home")))), new OptionCheckUpdateParams().setListener(listener));

        // The batch is flushed 2 s after its first request (the clock here moves only when told).
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue("the batch was flushed and finished", finished.await(20, TimeUnit.SECONDS));
        assertEquals("check 1 -> 3", heard.get(0));
        assertEquals("<html><body>v4_h5/home version 3</body></html>", heard.get(1));
        assertEquals(2, heard.size());
    }

    /** Once its thread has timed out, a check without a request model is answered as pending. */
    @Test
    public void checkWithoutARequestModelAfterTheTimeoutIsPending() throws Exception {
        V4UpdateManager manager = new V4UpdateManager();
        shadowOf(manager.thread.getLooper()).idleFor(V4UpdateManager.THREAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        final List<String> heard = new ArrayList<>();
        manager.checkUpdate(new UpdateCallback() {
            @Override
            public void onCheckPending(String accessKey, List<String> channelNames) {
                heard.add(accessKey + " " + channelNames);
            }
        }, "v4_h5", null, new OptionCheckUpdateParams());
        assertEquals(Collections.singletonList("v4_h5 []"), heard);
    }

    /** A check made less than 2 s before the thread times out is still sent, and its package reaches its listener. */
    @Test
    public void checkJustBeforeTheTimeoutIsStillSent() throws Exception {
        StandInServer.start();
        UpdatePreloadRoutes.publish("v4_quit", "home", 2);
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_v4");
        assertTrue(new File(root, "v4_quit/home/1").mkdirs());
        UpdateEnv.getInstance().getConfigMap().put("v4_quit", new File(root, "v4_quit").getPath());
        V4UpdateManager manager = new V4UpdateManager();
        manager.setGlobalConfig(new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret"));
        final List<String> heard = new CopyOnWriteArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onCheckSuccess(Map<String, List<Pair<String, Long>>> local, Map<String, List<UpdatePackage>> found) {
                heard.add("check " + local.get("v4_quit").get(0).second + " -> " + found.get("v4_quit").get(0).getVersion());
            }

            @Override
            public void onUpdateFinish() {
                finished.countDown();
            }
        };
        shadowOf(manager.thread.getLooper()).idleFor(V4UpdateManager.THREAD_TIMEOUT_SECONDS - 1, TimeUnit.SECONDS);
        manager.checkUpdate(new UpdateCallback() {
            @Override
            public void onCheckPending(String accessKey, List<String> channelNames) {
                heard.add("pending " + channelNames);
            }
        }, "v4_quit", new CheckRequestParamModel("default", new ArrayList<>(Collections.singletonList(
                new CheckRequestBodyModel.TargetChannel("home")))), new OptionCheckUpdateParams().setListener(listener));

        // The timeout comes 1 s later, before the batch's 2 s are over.
        shadowOf(manager.thread.getLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue("the batch was sent and finished", finished.await(20, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("check 1 -> 2"), heard);
    }
}
