package app.net.timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The reward client's clock: requests carry the estimated server time, a nonce and the secret, and
 * a server time is adopted only from an answer that came back faster than the one in use.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncInterceptorTest {
    private final List<Request> seen = new ArrayList<>();
    private long answerTs;
    private long roundTripMs;

    /** Plays the reward server: takes roundTripMs of (device) time and stamps its own time. */
    private final Interceptor server = new Interceptor() {
        @Override
        public Response intercept(Chain chain) {
            seen.add(chain.request());
            ShadowSystemClock.advanceBy(Duration.ofMillis(roundTripMs));
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .header("x-tt-alvenix-ts", String.valueOf(answerTs))
                    .body(ResponseBody.create(null, "{}")).build();
        }
    };

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new TimeSyncInterceptor())
            .addInterceptor(server)
            .build();

    private Request call(long serverTs, long tookMs) throws Exception {
        answerTs = serverTs;
        roundTripMs = tookMs;
        client.newCall(new Request.Builder().url("http://127.0.0.1:9/alvenix/v1/task").build()).execute().close();
        return seen.get(seen.size() - 1);
    }

    private static long ts(Request request) {
        return Long.parseLong(request.header("x-tt-alvenix-ts"));
    }

    @Test
    public void serverTimeIsTakenFromTheFastestAnswer() throws Exception {
        long before = System.currentTimeMillis();
        Request first = call(1_000_000_000_000L, 500);
        // Nothing calibrated yet: the device clock.
        assertTrue(Math.abs(ts(first) - before) < 60_000);
        assertTrue(first.header("x-tt-alvenix-n").matches("[0-9a-f]{64}"));
        // The risk SDK accepts no licence here, so the secret stays empty.
        assertEquals("", first.header("x-tt-alvenix-reward-secret"));

        // Calibrated by the first answer; this answer is slower (800 > 500 ms) and is not taken.
        Request second = call(5_000L, 800);
        assertEquals(1_000_000_000_000L, ts(second));
        assertNotEquals(first.header("x-tt-alvenix-n"), second.header("x-tt-alvenix-n"));

        // The estimate runs on with elapsed time; a faster answer (100 ms) replaces the calibration.
        Request third = call(2_000_000_000_000L, 100);
        assertEquals(1_000_000_000_800L, ts(third));
        assertEquals(2_000_000_000_000L, ts(call(0L, 100)));
    }
}
