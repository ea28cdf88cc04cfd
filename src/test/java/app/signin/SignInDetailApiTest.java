package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.reward.task.GetRewardRequest;
import app.reward.task.RequestParser;
import app.reward.task.RewardApi;
import app.reward.task.RewardCallback;
import app.signin2.SigninDetailModel;
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixConfigManager;
import standin.StandInServer;

/** The daily sign-in card: read from the reward host's sign_in task, signed once its reward is claimed. */
@RunWith(RobolectricTestRunner.class)
public class SignInDetailApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The host's reward network: plain HTTP to the reward host (BackendSwitch points it here). */
    private static final class Network implements IAlveNixNetworkConfig {
        @Override public String addCommonParams(String url, boolean api) { return url; }
        @Override public List<String> getSafeHostList() { return Collections.emptyList(); }
        @Override public String getHost() { return "https://reward-api.example"; }
        @Override public void putCommonParams(Map<String, String> params, boolean isAes) { }
        @Override public String filterUrlOnUIThread(Context context, String originUrl) { return originUrl; }
        @Override public String getPageUrlPrefix() { return ""; }
        @Override public String getUrlPrefix() { return ""; }
        @Override public Map<String, String> getCommonHeaders() { return new HashMap<>(); }
        @Override public int checkResponseException(Throwable throwable) { return -1; }

        @Override
        public NetResponse executeGet(int retryNum, String url, Map<String, String> headers) throws Exception {
            return call("GET", url, null);
        }

        @Override
        public NetResponse executePost(int retryNum, String url, JSONObject body, Map<String, String> headers) throws Exception {
            return call("POST", url, body.toString());
        }

        private static NetResponse call(String method, String url, String body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(content);
            }
            return new NetResponse(true, c.getResponseCode(), "", content.toString("UTF-8"), "");
        }
    }

    @Before
    public void setUp() {
        AlveNixConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new LuckyCatConfig.Builder().setNetworkConfig(new Network()).build());
    }

    private static void await(AtomicReference<?> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static SigninDetailModel fetch() throws InterruptedException {
        AtomicReference<SigninDetailModel> detail = new AtomicReference<>();
        SignInDetailApi.INSTANCE.fetchDetail(new SignInDetailCallback() {
            @Override public void onSuccess(SigninDetailModel d) { detail.set(d); }
            @Override public void onFail(int code, String msg) { throw new AssertionError(code + " " + msg); }
        });
        await(detail);
        return detail.get();
    }

    @Test
    public void cardShowsTheWeekAndTurnsSignedOnceTheRewardIsClaimed() throws Exception {
        SigninDetailModel before = fetch();
        assertFalse(before.isSigned());
        assertEquals(1, before.getToday());
        assertEquals(7, before.getDayList().size());
        assertEquals(100, before.getDayList().get(0).getRewardAmount());
        assertEquals(300, before.getDayList().get(6).getRewardAmount());
        assertEquals(SigninDetailModel.SigninType.DirectSigninType.INSTANCE, before.getSigninType());
        assertEquals(100, before.getTaskPopup().getAdRewardAmount());

        AtomicReference<Integer> claimed = new AtomicReference<>();
        RewardApi.INSTANCE.getReward(new GetRewardRequest("sign_in", null, false, null),
                new RequestParser<JSONObject>() {
                    @Override public JSONObject parse(JSONObject data) { return data; }
                },
                new RewardCallback<JSONObject>() {
                    @Override public void onSuccess(JSONObject data, CurrentRewardData rewardData) {
                        claimed.set(data.optInt("reward_amount"));
                    }
                    @Override public void onError(int code, String msg) { claimed.set(-code); }
                });
        await(claimed);
        assertTrue(claimed.get() > 0);

        assertTrue(fetch().isSigned());
    }
}
