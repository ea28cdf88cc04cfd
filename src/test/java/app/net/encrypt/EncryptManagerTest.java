package app.net.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.http.body.RequestBody;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class EncryptManagerTest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String URL = "https://reward-api.example/alvenix/v1/task/done";

    @After
    public void tearDown() {
        EncryptManager.INSTANCE.removeWhitelistPath("/alvenix/v1/task/done");
    }

    private static Request post(String body) {
        return new Request.Builder().url(URL).post(RequestBody.create(JSON, body)).build();
    }

    private static String bodyOf(Request request) throws Exception {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }

    private static Response answer(Request request, String body) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(JSON, body)).build();
    }

    @Test
    public void whitelistedPostIsSealedAndTheSealedMessageOpensToTheSameBody() throws Exception {
        EncryptManager.INSTANCE.addWhitelistPath("/alvenix/v1/task/done");
        String plain = "{\"task_id\":7,\"amount\":120}";

        Request sealed = EncryptManager.INSTANCE.encryptRequest(post(plain));
        JSONObject wire = new JSONObject(bodyOf(sealed));
        String message = wire.getString("alvenix_message");
        assertEquals(1, wire.length());
        assertTrue(message.startsWith("1"));
        assertTrue(!message.contains("task_id"));

        // A server that answers with a message sealed the same way gets its text back opened.
        Response opened = EncryptManager.INSTANCE.decryptResponse(answer(sealed, wire.toString()));
        assertEquals(plain, opened.body().string());
    }

    @Test
    public void pathsOffTheWhitelistAndPlainAnswersPassUnchanged() throws Exception {
        Request request = post("{\"a\":1}");
        assertSame(request, EncryptManager.INSTANCE.encryptRequest(request));

        String plainAnswer = "{\"err_no\":0,\"alvenix_message\":\"1abc\"}";
        assertEquals(plainAnswer, EncryptManager.INSTANCE.decryptResponse(answer(request, plainAnswer)).body().string());
    }
}
