/*
 * Fetches remote settings and passes them to registered listeners. scheduleInit waits three
 * seconds on the main thread. When a log client is present, initDeviceId then waits until a device
 * id exists. initSettings builds the singleton, pushes the app id, name, device id, region and
 * module versions as custom params, and enables the store. The settings client calls onNotify,
 * which caches the JSON in a static field that addListener shares under the class lock.
 */
package i.g.a.c.version;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pandora.common.env.Env;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.video.core.common.settings.ConfigChangeListener;
import sdk.video.core.common.settings.SettingsClient;
import sdk.video.core.common.settings.SettingsStore;
import i.g.a.c.debug.DebugFlags;
import sdk.video.core.common.applog.DeviceIdCallback;

public class SettingsManager implements ConfigChangeListener {
    private static SettingsManager instance;
    private static String tag = "TTVideoSettingManager";
    private Context context;

    private SettingsStore settingsStore;
    private SettingsClient settingsClient;
    /**
     * Static, so listeners added before the singleton exists still receive later updates.
     */
    private static ArrayList<VersionUpdateListener> listeners = new ArrayList<VersionUpdateListener>();
    /**
     * Holds the last successful settings JSON, or null before the first one; it is read and
     * written only under the class lock.
     */
    private static JSONObject settings = null;


    // Packs a dotted version into one int, two decimal digits per following part.
    private static int parseVersion(String version) {
        if (version == null || version.isEmpty()) {
            return 0;
        }
        // Example: 1.2.3 gives 1, then 102, then 10203; a part of 100 or more overlaps the next
        // part's digits. A string of only dots splits to no parts and returns 0.
        String[] parts = version.split("\\.");
        if (parts.length <= 0){
            return 0;
        }
        int versionInt = 0;
        for (int i = 0; i < parts.length; i++) {
            if (i == 0) {
                versionInt = Integer.parseInt(parts[i]);
            } else {
                versionInt = versionInt * 100 + Integer.parseInt(parts[i]);
            }
        }
        return versionInt;
    }

    private SettingsManager(Context context) {
        this.context = context;
        settingsStore = SettingsStore.getInstance(this.context);
        SettingsStore.setHost("vas-hl-x.snssdk.com");
        try {
            settingsClient = SettingsClient.getInstance(this.context);
            // Cache is off, so settings come only from a fresh fetch and onNotify reports it.
            settingsClient.setUseCache(false);
            settingsClient.addListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the first context passed in; later calls return the same instance whatever context
     * they give.
     */
    public synchronized static SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }
    public static void scheduleInit() {
        // Runs on the main looper after 3000 ms and uses the application context from Env rather
        // than a caller's.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedInit(Env.getApplicationContext());
            }
        }, 3000);
    }

    /**
     * A listener added after settings arrived gets them at once, then stays registered; duplicates
     * are ignored. Both happen under the class lock that onNotify uses.
     */
    public static void addListener(VersionUpdateListener listener) {
        synchronized (SettingsManager.class) {
            if (settings != null) {
                listener.onUpdated(settings);
            }
            if (listeners != null &&  !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Wraps the collected map under the store's custom params key, so it is stored as one nested
     * entry.
     */
    private void pushSettings(Map<String, Object> custom) {
        Map<String, Object> configure = new HashMap<String, Object>();
        configure.put(SettingsStore.customParamsKey, custom);
        settingsStore.setParams(configure);
    }

    public static void configure(boolean enable) {
        if (instance != null) {
            // Debug is forced off on every call; this does nothing until initSettings has created
            // the instance.
            instance.settingsStore.setDebug(false);
            instance.settingsStore.setEnabled(enable);
        }
    }


    private static void collectParams() {
        if (instance == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("aid", Long.parseLong(Env.getAppID()));
        params.put("app_name", Env.getAppName());

        if (Env.getAppLogClient() != null) {
            String did = Env.getAppLogClient().getDeviceId();
            if (!TextUtils.isEmpty(did)) {
                params.put("device_id", did);
            }
        }
        // Only the two region strings below map to a region code; any other value leaves the key
        // out.
        if (Env.getAppRegion() != null) {
            if (Env.getAppRegion().equals("china")) {
                params.put("region", "cn-north-1");
            } else if (Env.getAppRegion().equals("amercia")) {
                params.put("region", "us-east-1");
            }
        }
        for (ModuleVersions.ModuleVersion module: ModuleVersions.modules) {
            // Any failure, such as a missing class or field, skips only that module; a module
            // reporting 2.1.0 adds 20100 under its key.
            try {
                Class<?> moduleClass = Class.forName(module.packageName + "." + module.className);
                Field versionName = moduleClass.getField("VERSION_NAME");
                versionName.setAccessible(true);
                String ver = (String) versionName.get(null);
                if (!TextUtils.isEmpty(ver)) {
                    int version = parseVersion(ver);
                    params.put(module.versionKey, version);
                }
            } catch (Exception e) {
            }
        }
        instance.pushSettings(params);
    }

    public static void onDelayedInit(Context context) {
        initDeviceId(context);
    }

    private static void initDeviceId(Context context) {
        if (Env.getAppLogClient() == null) {
            initSettings(context);
            return;
        }
        String did = Env.getAppLogClient().getDeviceId();
        // With no device id yet, settings wait for the log client's change callback instead of
        // starting without one.
        if (TextUtils.isEmpty(did)) {
            Env.getAppLogClient().addDeviceIdCallback(new DeviceIdCallback() {
                @Override
                public void onDeviceIdChange(Context context, String did, String iid, String ssid) {
                    initSettings(context);
                }
            });
        } else {
            initSettings(context);
        }
    }

    /**
     * Order matters: collectParams and configure return early or do nothing while instance is
     * null.
     */
    private static void initSettings(Context context) {
        getInstance(context);
        collectParams();
        configure(true);
    }

    @Override
    public void onNotify(int code) {
        if (code == 0) {
            synchronized (SettingsManager.class) {
                // Assigned before the null check, so a null result also clears what addListener
                // would hand to new listeners.
                settings = settingsClient.settingsJson;
                if (settings == null) {
                    return;
                }
                DebugFlags.logDebug(tag, "settings update json:" + settings.toString());
                if (listeners == null) {
                    return;
                }
                // Listeners run on the notifying thread while the class lock is held.
                for (VersionUpdateListener listener :  listeners) {
                    listener.onUpdated(settings);
                }
            }
        }
    }
}
