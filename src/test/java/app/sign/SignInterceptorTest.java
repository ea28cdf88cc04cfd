package app.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {

    private static String sha256Hex(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, d));
    }

    /** Sends a request through the interceptor and returns the request that went on down the chain. */
    private static Request send(Request request) throws Exception {
        AtomicReference<Request> seen = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SignInterceptor())
                .addInterceptor(chain -> {
                    seen.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();
        client.newCall(request).execute().close();
        return seen.get();
    }

    @Test
    public void signsHeadersQueryAndBodyWithTheRandomKey() throws Exception {
        Request request = new Request.Builder()
                .url("http://127.0.0.1:1/sp/api/x?b=2&a=1&a=3")
                .header("x-tt-alvenix-uid", "42")
                .header("x-other", "ignored")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"k\":1}"))
                .build();
        Request signed = send(request);

        String sign = signed.header("x-tt-alvenix-sign");
        assertEquals(129, sign.length());
        assertEquals('1', sign.charAt(0));
        // each query key keeps one value
        assertEquals(1, signed.url().queryParameterValues("a").size());

        String k = sign.substring(97) + sign.substring(1, 33);
        String h = sha256Hex("x-tt-alvenix-uid=42");
        String q = sha256Hex("a=1&b=2");
        String b = sha256Hex("{\"k\":1}");
        String s = sha256Hex("b=" + b + "&h=" + h + "&q=" + q + k);
        assertEquals(s, sign.substring(33, 97));

        // a fresh key for every request
        Request again = send(request);
        assertNotEquals(sign, again.header("x-tt-alvenix-sign"));
        assertTrue(again.header("x-tt-alvenix-sign").startsWith("1"));
    }
}
