package http.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.BackendSwitch;
import okhttp3.Response;
import standin.StandInServerTest;

/** A form request built by ApiRequestFactory, sent through HttpManager, answers its own callback. */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest extends StandInServerTest {
    @Test
    public void formRequestReachesTheServerAndItsCallbackGetsTheRequestBack() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("app_id", "lg-9");
        form.put("device_id", "d-9");
        final Object[] got = new Object[3];
        BaseCallback callback = new BaseCallback() {
            @Override
            public void handleResponse(String result, ResponseInfo responseInfo, Response response) {
                got[0] = result;
                got[1] = responseInfo;
                got[2] = response.code();
            }

            @Override
            public void handleFailure(ResponseInfo responseInfo) {
                got[1] = responseInfo;
            }
        };
        ResponseInfo request = ApiRequestFactory.builder()
                .setUrl(BackendSwitch.url("https://game-api.example") + "/game_sdk/light_game/device_user")
                .setFormParams(form)
                .setCallback(callback)
                .build();

        request.executeSync(true);

        assertEquals(200, got[2]);
        assertSame(request, got[1]);
        assertEquals("success", new JSONObject((String) got[0]).optString("message"));
    }
}
