package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;
import i.g.a.c.net.NetworkResponse;
import standin.StandInServer;

/** Requests go through the app's own client and interceptor chain to a backend and back, one after another. */
@RunWith(RobolectricTestRunner.class)
public class NetManagerStandInTest {
    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void twoPostsInARowThroughTheAppClient() throws Exception {
        ProgramStart.initDeviceId(RuntimeEnvironment.getApplication());
        String base = StandInServer.start();
        NetManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> data = new HashMap<>();
            data.put("rap_id", "did-net");
            NetworkResponse<String> response =
                    NetRequests.postJsonRequest(base + "/sp/api/init/app_init_config", data, null, false);
            assertTrue(String.valueOf(response.message), response.success);
            assertEquals(200, response.code);
            assertTrue(response.data, new JSONObject(response.data).has("data"));
        }
        // Body text without a Content-Type header is sent as it is.
        NetworkResponse<String> bodyOnly = NetManager.INSTANCE.newPostRequest()
                .setUrl(base + "/sp/api/init/app_init_config").setBody("{\"rap_id\":\"did-net\"}").send();
        assertEquals(bodyOnly.data, 0, new JSONObject(bodyOnly.data).getInt("err_no"));
    }

    @Test
    public void aFreshCachedGetIsAnsweredFromTheAppsCache() throws Exception {
        ProgramStart.initDeviceId(RuntimeEnvironment.getApplication());
        String base = StandInServer.start();
        NetManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        okhttp3.OkHttpClient client = NetManager.INSTANCE.getClient();
        okhttp3.Request get = new okhttp3.Request.Builder().url(base + "/sp/api/init/cacheable").build();
        String first;
        try (okhttp3.Response response = client.newCall(get).execute()) {
            first = response.body().string();
        }
        // OkHttp's own disk cache has dropped it (evicted or cleared); the app's cache still holds it fresh.
        client.cache().evictAll();
        try (okhttp3.Response response = client.newCall(get).execute()) {
            assertEquals(200, response.code());
            assertEquals(first, response.body().string());
        }
    }

    @Test
    public void formParamsUnderAFormContentTypeAreSent() throws Exception {
        ProgramStart.initDeviceId(RuntimeEnvironment.getApplication());
        String base = StandInServer.start();
        NetManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        Map<String, Object> data = new HashMap<>();
        data.put("rap_id", "did-form");
        Map<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded");
        NetworkResponse<String> response =
                NetRequests.postFormRequest(base + "/sp/api/init/app_init_config", data, header, false);
        assertEquals(response.data, 0, new JSONObject(response.data).getInt("err_no"));
    }
}
