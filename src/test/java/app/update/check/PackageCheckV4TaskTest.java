package app.update.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.UpdatePackage;

import app.core.update.UpdateConfig;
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
public class PackageCheckV4TaskTest {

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
        // The check's download folders of the returned channels are cleared after the flow.
        assertFalse(ticket.exists());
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
}
