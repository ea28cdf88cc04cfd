package sdk.video.core.common.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the video settings and keeps the last answer, in memory and in prefs; listeners hear the
 * outcome of each fetch.
 */
public class SettingsClient {
    private static final String PREFS = "video_settings";
    private static final String KEY_SETTINGS = "settings_json";
    private static SettingsClient instance;

    /** The settings of the last successful fetch (or the cached ones, when the cache is used). */
    public volatile JSONObject settingsJson;

    private final SharedPreferences prefs;
    private final JSONObject cached;
    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final OkHttpClient client = new OkHttpClient();
    private boolean useCache = true;

    private SettingsClient(Context context) throws JSONException {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_SETTINGS, null);
        cached = saved == null ? null : new JSONObject(saved);
        settingsJson = cached;
    }

    /** Throws when the cached settings can't be read back. */
    public static synchronized SettingsClient getInstance(Context context) throws JSONException {
        if (instance == null) {
            instance = new SettingsClient(context);
        }
        return instance;
    }

    /** Without the cache, settings come only from a fresh fetch. */
    public void setUseCache(boolean use) {
        this.useCache = use;
        settingsJson = use ? cached : null;
    }

    public void addListener(ConfigChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Posts the parameters as JSON; a 2xx answer's "data" object (or the whole answer) is kept. */
    void fetch(String url, Map<String, Object> params) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(params).toString());
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyListeners(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        notifyListeners(response.code());
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    JSONObject data = json.optJSONObject("data");
                    settingsJson = data != null ? data : json;
                    prefs.edit().putString(KEY_SETTINGS, settingsJson.toString()).apply();
                    notifyListeners(0);
                } catch (JSONException e) {
                    notifyListeners(-2);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void notifyListeners(int code) {
        for (ConfigChangeListener listener : listeners) {
            listener.onNotify(code);
        }
    }
}
