package sdk.feed.core.lib.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.resource.ResourceEntity;
import sdk.feed.core.lib.config.HostConfig;
import sdk.feed.core.lib.entity.ProjectResources;
import sdk.feed.core.lib.manager.ResourceManager;

/**
 * The H5 offline resource list: the query names the project, OS and SDK version, and each listed
 * package becomes an entity cached under project/name/version; a body without data is an error.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {

    private static final class Host implements HostConfig {
        final String answer;
        volatile String requested;

        Host(String answer) {
            this.answer = answer;
        }

        @Override public String getHost() { return "http://127.0.0.1:1"; }

        @Override
        public String request(String url) {
            requested = url;
            return answer;
        }
    }

    private static final class Result implements ResourceLoader.ResourceCallback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<ProjectResources> resources = new AtomicReference<>();
        volatile int errorCode;

        @Override public void onError(int code, String message) { errorCode = code; done.countDown(); }
        @Override public void onSuccess(ProjectResources r) { resources.set(r); done.countDown(); }
    }

    private static Result query(Host host) throws InterruptedException {
        Result result = new Result();
        ResourceLoader.query(new ResourceManager(new ResourceManager.Config("wallet", "2.1.0", host)), result);
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void queryListsPackagesOfTheProject() throws Exception {
        JSONObject item = new JSONObject().put("version", 3).put("operation", 1).put("url", "http://127.0.0.1:1/pkg.zip")
                .put("size", 2048).put("md5", "abc").put("sdk_version_range", new JSONObject().put("min", "2.0.0").put("max", "3.0.0"));
        Host host = new Host(new JSONObject().put("data", new JSONObject().put("resource_list",
                new JSONObject().put("task_page", new JSONArray().put(item)))).toString());

        Result result = query(host);

        Uri url = Uri.parse(host.requested);
        assertEquals("/alvenix/open/v1/h5_resource/query_list", url.getPath());
        assertEquals("wallet", url.getQueryParameter("lizard_project"));
        assertEquals("android", url.getQueryParameter("lizard_os_type"));
        assertEquals("2.1.0", url.getQueryParameter("lizard_sdk_version"));
        ProjectResources resources = result.resources.get();
        assertNotNull(resources);
        List<ResourceEntity> packages = resources.resources.get("task_page");
        assertEquals(1, packages.size());
        assertEquals(3, packages.get(0).getVersion());
        assertEquals("wallet/task_page/3", packages.get(0).getCacheRelativePath());
        assertTrue(packages.get(0).getVersionRange().isInRange("2.5.0"));
    }

    @Test
    public void packageWithoutVersionRangeIsListedForAnyVersion() throws Exception {
        JSONObject item = new JSONObject().put("version", 1).put("url", "http://127.0.0.1:1/pkg.zip");
        Result result = query(new Host(new JSONObject().put("data", new JSONObject().put("resource_list",
                new JSONObject().put("task_page", new JSONArray().put(item)))).toString()));

        assertTrue(result.resources.get().resources.get("task_page").get(0).getVersionRange().isInRange("2.1.0"));
    }

    @Test
    public void answerWithoutDataIsAnError() throws Exception {
        assertEquals(-1, query(new Host("{\"message\":\"error\"}")).errorCode);
    }
}
