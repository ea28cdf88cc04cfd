package app.core.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.config.BackendSwitch;
import app.core.update.net.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Who checks for offline-package updates and where: the app's ids and versions, the update
 * server (host through BackendSwitch) and its signing key, the network and the handler that
 * callbacks run on.
 */
public class UpdateConfig {
    public static final String DEFAULT_HOST = "https://gecko-api.example";

    /** Sends a signed JSON body to the update server. */
    public interface Network {
        HttpResponse post(String url, String body, String sign) throws IOException;
    }

    private final Context context;
    private final long appId;
    private final String appVersion;
    private final String updateVersion;
    private final String sdkVersion;
    private final String language;
    private final String serverHost;
    private final String serverPath;
    private final String appKey;
    private final String appSecret;
    private final Network network;
    private final Handler callbackHost;
    private final int cacheVersionsKept = 2;

    public UpdateConfig(Context context, long appId, String appVersion, String appKey, String appSecret) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appVersion = appVersion;
        this.updateVersion = appVersion;
        this.sdkVersion = "2.0.0";
        this.language = java.util.Locale.getDefault().getLanguage();
        this.serverHost = BackendSwitch.url(DEFAULT_HOST);
        this.serverPath = "";
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.network = new OkHttpNetwork();
        this.callbackHost = new Handler(Looper.getMainLooper());
    }

    public Context getContext() {
        return context;
    }

    public long getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getLanguage() {
        return language;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getServerPath() {
        return serverPath;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Network getNetwork() {
        return network;
    }

    /** How many version folders of a channel the cache keeps; older ones are cleared. */
    public int getCacheConfig() {
        return cacheVersionsKept;
    }

    /** Which folders under a channel count as local versions: those named by a version number. */
    public java.io.FileFilter getLocalFileConfig() {
        return new java.io.FileFilter() {
            @Override
            public boolean accept(java.io.File file) {
                return file.isDirectory() && file.getName().matches("\\d+");
            }
        };
    }

    public Handler getCallbackHost() {
        return callbackHost;
    }

    private static final class OkHttpNetwork implements Network {
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        @Override
        public HttpResponse post(String url, String body, String sign) throws IOException {
            Request request = new Request.Builder().url(url)
                    .header("x-gecko-sign", sign == null ? "" : sign)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                HttpResponse result = new HttpResponse();
                result.statusCode = response.code();
                result.message = response.message();
                Map<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                result.headers = headers;
                result.body = response.body() == null ? null : response.body().string();
                return result;
            }
        }
    }
}
