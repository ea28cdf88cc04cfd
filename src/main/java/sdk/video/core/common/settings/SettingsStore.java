package sdk.video.core.common.settings;

import android.content.Context;

import app.config.BackendSwitch;

import java.util.HashMap;
import java.util.Map;

/**
 * The request side of the video settings: the settings host and the parameters sent. Enabling
 * the store fetches the settings through SettingsClient.
 */
public class SettingsStore {
    /** The key under which the caller's own parameters are sent. */
    public static final String customParamsKey = "custom";
    static final String PATH = "/vod/settings/v1/";

    private static String host = "vas-hl-x.snssdk.com";
    private static SettingsStore instance;

    private final Context context;
    private final Map<String, Object> params = new HashMap<>();
    private boolean debug;
    private boolean enabled;

    private SettingsStore(Context context) {
        this.context = context;
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public static void setHost(String settingsHost) {
        host = settingsHost;
    }

    /** The settings URL on the configured host, or on the backend switch's base when it is set. */
    public static String settingsUrl() {
        return BackendSwitch.url("https://" + host) + PATH;
    }

    public synchronized void setParams(Map<String, Object> configure) {
        if (configure != null) {
            params.putAll(configure);
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Enabling fetches the settings with the parameters set so far. */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        if (!enable) {
            return;
        }
        try {
            Map<String, Object> body;
            synchronized (this) {
                body = new HashMap<>(params);
            }
            body.put("debug", debug ? 1 : 0);
            SettingsClient.getInstance(context).fetch(settingsUrl(), body);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
