package i.g.a.c;

import android.content.Context;

import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixNetworkConfig;
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Test side: the host's network as the app would give it, plain HTTP to the reward host. */
public final class RewardHostNetwork implements IAlveNixNetworkConfig {
    @Override
    public String addCommonParams(String url, boolean api) {
        return url;
    }

    @Override
    public NetResponse executeGet(int retryNum, String url, Map<String, String> headers) throws Exception {
        return call("GET", url, null);
    }

    @Override
    public NetResponse executePost(int retryNum, String url, JSONObject body, Map<String, String> headers) throws Exception {
        return call("POST", url, body);
    }

    private static NetResponse call(String method, String url, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = conn.getResponseCode();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            byte[] b = new byte[4096];
            for (int n; in != null && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return new NetResponse(code == 200, code, conn.getResponseMessage(),
                buf.toString("UTF-8"), "");
    }

    @Override
    public List<String> getSafeHostList() {
        return Collections.emptyList();
    }

    @Override
    public String getHost() {
        return "https://reward-api.example";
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
