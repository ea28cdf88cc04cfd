package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.bytedance.applog.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The reward client stamps each request with the analytics device id as bd_did. */
@RunWith(RobolectricTestRunner.class)
public class DidInterceptorTest {
    private final List<Request> seen = new ArrayList<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new DidInterceptor())
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) {
                    seen.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "{}")).build();
                }
            })
            .build();

    private Uri send(String url) throws Exception {
        client.newCall(new Request.Builder().url(url).build()).execute().close();
        return Uri.parse(seen.get(seen.size() - 1).url().toString());
    }

    @Test
    public void deviceIdIsAddedFirstAndAGivenOneKept() throws Exception {
        ProgramStart.initDeviceId(RuntimeEnvironment.getApplication());
        String did = AppLog.getDid();
        assertFalse(did.isEmpty());

        Uri stamped = send("https://reward-api.example/alvenix/v1/task?aid=1&bd_did=&page=2#top");
        assertEquals("bd_did", stamped.getQueryParameterNames().iterator().next());
        assertEquals(did, stamped.getQueryParameter("bd_did"));
        assertEquals("1", stamped.getQueryParameter("aid"));
        assertEquals("2", stamped.getQueryParameter("page"));
        assertEquals("top", stamped.getFragment());

        Uri given = send("https://reward-api.example/alvenix/v1/task?bd_did=777");
        assertEquals("777", given.getQueryParameter("bd_did"));
    }
}
