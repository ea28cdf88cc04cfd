package app.net3;

import static app.reward.RewardBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.BackendSwitch;
import app.net.request.NetListener;
import app.net.request.PostRequest;
import app.net.response.FileParam;
import app.net.response.NetResponse2;
import standin.StandInServerTest;

/**
 * The game SDK's requests go through ApiFacade (NetClient over OkHttp) to the stand-in game-api.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiFacadeTest extends StandInServerTest {
    private static final String DEVICE_USER = "/game_sdk/light_game/device_user";

    private static String url(String path) {
        return BackendSwitch.url("https://game-api.example") + path;
    }

    @Test
    public void postWithCommonParamsIsAnsweredThroughTheListener() throws Exception {
        ApiFacade.init(RuntimeEnvironment.getApplication(), "aid");
        ApiFacade.putParam("device_id", "d-42");
        final java.util.concurrent.atomic.AtomicReference<NetResponse2<JSONObject, PostRequest>> done =
                new java.util.concurrent.atomic.AtomicReference<>();
        final java.util.concurrent.atomic.AtomicReference<String> order = new java.util.concurrent.atomic.AtomicReference<>("");
        NetListener<JSONObject, PostRequest> listener = new NetListener<JSONObject, PostRequest>() {
            @Override
            public void onNetStart(PostRequest request) {
                order.set(order.get() + "start,");
            }

            @Override
            public void onNetSuccess(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                order.set(order.get() + "success,");
                done.set(response);
            }

            @Override
            public void onNetError(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                order.set(order.get() + "error,");
                done.set(response);
            }
        };
        // device_id reaches the server only as a common param (in the query), app_id as a form field.
        ApiFacade.post(url(DEVICE_USER)).addParam("app_id", "lg-1").enqueueJsonResult(listener);

        NetResponse2<JSONObject, PostRequest> first = await(done);
        assertTrue(first.getMessage(), first.isSuccess());
        assertEquals("start,success,", order.get());
        long uid = first.data.getJSONObject("data").getLong("uid");

        // The same app and device get the same user id back.
        NetResponse2<JSONObject, PostRequest> again =
                ApiFacade.post(url(DEVICE_USER)).addParam("app_id", "lg-1").jsonResponse();
        assertTrue(again.isSuccess());
        assertEquals(uid, again.data.getJSONObject("data").getLong("uid"));
    }

    @Test
    public void serverRefusalAndHttpErrorsReachTheListenerAsErrors() throws Exception {
        ApiFacade.init(RuntimeEnvironment.getApplication(), "aid");
        final java.util.concurrent.atomic.AtomicReference<NetResponse2<JSONObject, PostRequest>> refused =
                new java.util.concurrent.atomic.AtomicReference<>();
        // Without the common params the server misses device_id and answers a message that is not "success".
        ((PostRequest) ApiFacade.post(url(DEVICE_USER)).addParam("app_id", "lg-1").setCommonParam(false))
                .enqueueJsonResult(new NetListener<JSONObject, PostRequest>() {
                    @Override
                    public void onNetError(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                        refused.set(response);
                    }
                });
        NetResponse2<JSONObject, PostRequest> result = await(refused);
        assertTrue(result.isCustomError());
        assertEquals(-1, result.getErrorCode());

        final java.util.concurrent.atomic.AtomicReference<NetResponse2<JSONObject, PostRequest>> missing =
                new java.util.concurrent.atomic.AtomicReference<>();
        ApiFacade.post(url("/game_sdk/no_such_api")).enqueueJsonResult(new NetListener<JSONObject, PostRequest>() {
            @Override
            public void onNetError(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                missing.set(response);
            }
        });
        // An HTTP error with a body is reported with the body as its detail and the HTTP status kept.
        NetResponse2<JSONObject, PostRequest> notFound = await(missing);
        assertFalse(notFound.isSuccess());
        assertEquals(404, notFound.networkCode);
        assertTrue(notFound.detail.contains("no route"));
    }

    @Test
    public void postReportsItsForcedMultipartFlagNotItsGzipFlag() {
        assertFalse(ApiFacade.post(url(DEVICE_USER)).setGzip(true).isMultipart());
        assertTrue(ApiFacade.post(url(DEVICE_USER)).setResumable(true).isMultipart());
    }

    @Test
    public void postHasNoCacheEvenWhenMultipartIsForced() {
        assertFalse(ApiFacade.post(url(DEVICE_USER)).setResumable(true).isCacheEnabled());
    }

    @Test
    public void postReportsTheMimeTypeOfItsStringBody() {
        assertEquals("text/plain; charset=utf-8",
                ApiFacade.post(url(DEVICE_USER)).setStringWithProgress("a=1", FileParam.ContentType.parse("text/plain; charset=utf-8")).getMimeType());
    }

    @Test
    public void postReportsTheNameOfItsUploadedFile() {
        assertEquals("clip.mp4", ApiFacade.post(url(DEVICE_USER)).setJsonBody("{}").setFile(new java.io.File("/tmp", "clip.mp4")).getFileName());
    }
}
