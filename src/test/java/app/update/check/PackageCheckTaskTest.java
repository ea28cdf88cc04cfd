package app.update.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;

import app.core.update.UpdateConfig;
import app.core.update.listener.UpdateListener;
import app.core.update.lock.ChannelLock;
import i.d.q.error.CauseException;
import lib.base.event.EventContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.routes.UpdatePreloadRoutes;

@RunWith(RobolectricTestRunner.class)
public class PackageCheckTaskTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    private static File dir(File parent, String path) {
        File f = new File(parent, path);
        assertTrue(f.mkdirs() || f.isDirectory());
        return f;
    }

    private static Object check(File cacheDir, String accessKey, Map<String, List<Pair<String, Long>>> local,
                                EventContext.Next<List<UpdatePackage>> next, Map<String, Object> flowParams) throws Throwable {
        UpdateConfig config = new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret");
        flowParams.put("req_type", 1);
        EventContext<List<UpdatePackage>> context = new EventContext<>(flowParams, next);
        return new PackageCheckV4Task().run(context, local, config, cacheDir, accessKey, "default",
                Collections.singletonList("pay"), new OptionCheckUpdateParams());
    }

    @Test
    public void checkPassesServerPackagesOnAfterRollbackAndClean() throws Throwable {
        UpdatePreloadRoutes.publish("drama_h5", "pay", 3);
        UpdatePreloadRoutes.publish("drama_h5", "ticket", 1);
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_v4");
        final File ticket = dir(cacheDir, "drama_h5/ticket");
        dir(ticket, "1");
        dir(ticket, "4");
        final File old = dir(cacheDir, "drama_h5/old/1").getParentFile();
        Map<String, List<Pair<String, Long>>> local = new HashMap<>();
        local.put("drama_h5", Arrays.asList(new Pair<>("pay", 2L), new Pair<>("ticket", 4L), new Pair<>("old", 1L)));

        final List<UpdatePackage> seen = new ArrayList<>();
        Map<String, Object> flowParams = new HashMap<>();
        Object result = check(cacheDir, "drama_h5", local, new EventContext.Next<List<UpdatePackage>>() {
            @Override
            public Object proceed(List<UpdatePackage> packages) {
                seen.addAll(packages);
                // The server's version 1 of ticket stands; the newer local version 4 is rolled back.
                assertTrue(new File(ticket, "1").isDirectory());
                assertFalse(new File(ticket, "4").exists());
                // old is no longer published: the clean strategy removed it.
                assertFalse(old.exists());
                return "installed";
            }
        }, flowParams);

        assertEquals("installed", result);
        assertEquals("v4", flowParams.get("api_version"));
        assertEquals(2, seen.size());
        Map<String, long[]> byChannel = new HashMap<>();
        for (UpdatePackage p : seen) {
            byChannel.put(p.getChannel(), new long[]{p.getVersion(), p.getLocalVersion()});
        }
        assertEquals(3, byChannel.get("pay")[0]);
        assertEquals(2, byChannel.get("pay")[1]);
        assertEquals(1, byChannel.get("ticket")[0]);
        assertEquals(4, byChannel.get("ticket")[1]);
        // The returned channels keep their folders once the flow is done.
        assertTrue(new File(ticket, "1").isDirectory());
    }

    @Test
    public void nothingPublishedPassesAnEmptyList() throws Throwable {
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_v4_empty");
        final List<List<UpdatePackage>> seen = new ArrayList<>();
        check(cacheDir, "unknown_key", new HashMap<String, List<Pair<String, Long>>>(),
                new EventContext.Next<List<UpdatePackage>>() {
                    @Override
                    public Object proceed(List<UpdatePackage> packages) {
                        seen.add(packages);
                        return null;
                    }
                }, new HashMap<String, Object>());
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).isEmpty());
    }

    @Test
    public void combinedCheckCoversEveryAccessKeyInItsOwnCacheDir() throws Throwable {
        UpdatePreloadRoutes.publish("game_h5", "lobby", 5);
        UpdatePreloadRoutes.publish("task_h5", "sign", 2);
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_v3");
        Map<String, String> cacheDirs = new HashMap<>();
        cacheDirs.put("game_h5", new File(root, "a").getAbsolutePath());
        cacheDirs.put("task_h5", new File(root, "b").getAbsolutePath());
        final File stale = dir(new File(root, "b"), "task_h5/stale/3").getParentFile();
        final File sign = dir(new File(root, "b"), "task_h5/sign/1");
        Map<String, LoopRequestModel> requests = new HashMap<>();
        Map<String, Object> lobby = new HashMap<>();
        lobby.put("target_channels", Collections.singletonList(Collections.singletonMap("channel", "lobby")));
        requests.put("game_h5", new LoopRequestModel(lobby, null));
        requests.put("task_h5", new LoopRequestModel(new HashMap<String, Object>(), null));
        Map<String, List<Pair<String, Long>>> local = new HashMap<>();
        local.put("task_h5", Arrays.asList(new Pair<>("sign", 1L), new Pair<>("stale", 3L)));

        Map<String, Object> flowParams = new HashMap<>();
        flowParams.put("req_type", 2);
        final List<String> seen = new ArrayList<>();
        EventContext<List<UpdatePackage>> context = new EventContext<>(flowParams, new EventContext.Next<List<UpdatePackage>>() {
            @Override
            public Object proceed(List<UpdatePackage> packages) {
                for (UpdatePackage p : packages) {
                    seen.add(p.getAccessKey() + "/" + p.getChannel() + " " + p.getLocalVersion() + "->" + p.getVersion());
                }
                assertFalse(stale.exists());
                return null;
            }
        });
        UpdateConfig config = new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret");
        new PackageCheckV3Task().run(context, local, config, cacheDirs, requests, LoopInterval.a_2.lv_1, null);

        Collections.sort(seen);
        assertEquals(Arrays.asList("game_h5/lobby 0->5", "task_h5/sign 1->2"), seen);
        assertEquals("v1", flowParams.get("api_version"));
        assertTrue("a returned channel keeps its folder", sign.isDirectory());
    }

    @Test
    public void combinedCheckLeavesAChannelAnotherRunIsUpdating() throws Throwable {
        UpdatePreloadRoutes.publish("busy_h5", "page", 2);
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_v3_busy");
        final File page = dir(root, "busy_h5/page");
        final File newer = dir(page, "5");
        Map<String, String> cacheDirs = Collections.singletonMap("busy_h5", root.getAbsolutePath());
        Map<String, LoopRequestModel> requests = Collections.singletonMap("busy_h5",
                new LoopRequestModel(new HashMap<String, Object>(), null));
        Map<String, List<Pair<String, Long>>> local = Collections.singletonMap("busy_h5",
                Collections.singletonList(new Pair<>("page", 5L)));
        Map<String, Object> flowParams = new HashMap<>();
        flowParams.put("req_type", 1);
        final List<UpdatePackage> seen = new ArrayList<>();
        EventContext<List<UpdatePackage>> context = new EventContext<>(flowParams, new EventContext.Next<List<UpdatePackage>>() {
            @Override
            public Object proceed(List<UpdatePackage> packages) {
                seen.addAll(packages);
                return null;
            }
        });
        final List<String> updating = new ArrayList<>();
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onUpdating(String channel) {
                updating.add(channel);
            }
        };
        UpdateConfig config = new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret");
        // Another run of the same channel holds its update lock.
        ChannelLock other = ChannelLock.tryLock(new File(page, "update.lock").getAbsolutePath());
        try {
            new PackageCheckV3Task().run(context, local, config, cacheDirs, requests, LoopInterval.a_2.lv_1, listener);
        } finally {
            other.unlock();
        }

        assertEquals(Collections.singletonList("page"), updating);
        assertTrue("the busy channel goes no further", seen.isEmpty());
        assertTrue("the busy channel is not rolled back", newer.isDirectory());
    }

    @Test
    public void serverErrorFailsTheCheckAndMarksARetry() throws Throwable {
        String base = System.getProperty(StandInServer.SETTING);
        // A server path that answers 404: the check fails before anything goes down the flow.
        System.setProperty(StandInServer.SETTING, base + "/offline");
        UpdateConfig config;
        try {
            config = new UpdateConfig(RuntimeEnvironment.getApplication(), 1233L, "1.0.0", "key", "secret");
        } finally {
            System.setProperty(StandInServer.SETTING, base);
        }
        Map<String, Object> flowParams = new HashMap<>();
        flowParams.put("req_type", 1);
        final List<List<UpdatePackage>> seen = new ArrayList<>();
        EventContext<List<UpdatePackage>> context = new EventContext<>(flowParams, new EventContext.Next<List<UpdatePackage>>() {
            @Override
            public Object proceed(List<UpdatePackage> packages) {
                seen.add(packages);
                return null;
            }
        });
        try {
            new PackageCheckV4Task().run(context, new HashMap<String, List<Pair<String, Long>>>(), config,
                    new File(RuntimeEnvironment.getApplication().getCacheDir(), "gecko_err"), "err_key", "default",
                    Collections.singletonList("pay"), new OptionCheckUpdateParams().setEnableRetry(true));
            fail("a 404 check must fail");
        } catch (CauseException e) {
            assertTrue(e.getMessage().contains("404"));
        }
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, flowParams.get("retry_count"));
    }
}
