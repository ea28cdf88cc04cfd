package app.reward;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import ads.manager.AlveNixConfigManager;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig;

/**
 * For the reward tests: the reward SDK's config manager set up with a plain HTTP network config on
 * the reward host (which BackendSwitch points at the stand-in server), and a wait that runs the main
 * looper until a callback's answer arrives.
 */
public final class RewardBackend {
    private RewardBackend() {
    }

    public static void init() {
        AlveNixConfigManager.getInstance().init(RuntimeEnvironment.getApplication(),
                new LuckyCatConfig.Builder().setNetworkConfig(new HttpNetworkConfig()).build());
    }

    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    private static final class HttpNetworkConfig implements IAlveNixNetworkConfig {
        @Override
        public String getHost() {
            return "https://reward-api.example";
        }

        @Override
        public NetResponse executeGet(int retryNum, String url, Map<String, String> headers) throws Exception {
            return send("GET", url, null);
        }

        @Override
        public NetResponse executePost(int retryNum, String url, JSONObject body, Map<String, String> headers)
                throws Exception {
            return send("POST", url, body == null ? "{}" : body.toString());
        }

        private static NetResponse send(String method, String url, String body) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = c.getResponseCode();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] b = new byte[4096];
                for (int n; in != null && (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return new NetResponse(code < 400, code, c.getResponseMessage(), buf.toString("UTF-8"), "");
        }

        @Override
        public String addCommonParams(String url, boolean api) {
            return url;
        }

        @Override
        public List<String> getSafeHostList() {
            return Collections.emptyList();
        }

        @Override
        public void putCommonParams(Map<String, String> params, boolean isAes) {
        }

        @Override
        public String filterUrlOnUIThread(Context context, String originUrl) {
            return originUrl;
        }

        @Override
        public String getPageUrlPrefix() {
            return "";
        }

        @Override
        public String getUrlPrefix() {
            return "";
        }

        @Override
        public Map<String, String> getCommonHeaders() {
            return Collections.emptyMap();
        }

        @Override
        public int checkResponseException(Throwable throwable) {
            return 0;
        }
    }
}
