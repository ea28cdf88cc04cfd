/*
 * Stand-in for the analytics SDK's tracker behind com.bytedance.applog.AppLog (not to be had): it
 * keeps the device ids on the device (made once, then read back), tells its observers when they are
 * known, reads the OAID from the device's id service, adds the common params to URLs and keeps the
 * events it is given, with its header, in a bounded in-memory log (and in logcat), for there is no
 * analytics server to send them to. With A/B on (InitConfig.setAbEnable) it asks the A/B server (the
 * noun.backend setting's, when it is set) for the device's A/B config once started, keeps it and
 * tells its observers, as the SDK does.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import oaid.aidl.SamsungDeviceIdService;

public class AppLogInstance implements IAppLogInstance {
    private static final String TAG = "AppLog";
    private static final int MAX_EVENTS = 500;

    private final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Object> header = new LinkedHashMap<>();
    /** The A/B config from the server: each key's value (val) and the vid of its group. */
    private JSONObject abConfig = new JSONObject();
    private volatile InitConfig config;
    private volatile String did = "";
    private volatile String iid = "";
    private volatile String ssid = "";
    private volatile String userUniqueId;
    private volatile String lastResumed;
    // Each module that sets an OAID observer (drama core, game SDK, reward SDK) is told.
    private final List<IOaidObserver> oaidObservers = new CopyOnWriteArrayList<>();
    private volatile boolean oaidRead;
    private volatile String oaid;

    @Override
    public void init(Context context, InitConfig config) {
        this.config = config;
        SharedPreferences sp = context.getSharedPreferences("applog_stats_" + config.getAid(), Context.MODE_PRIVATE);
        String oldDid = sp.getString("device_id", "");
        String oldIid = sp.getString("install_id", "");
        boolean registered = !oldDid.isEmpty() && !oldIid.isEmpty();
        if (!registered) {
            SecureRandom random = new SecureRandom();
            sp.edit()
                    .putString("device_id", newId(random))
                    .putString("install_id", newId(random))
                    .apply();
        }
        did = sp.getString("device_id", "");
        iid = sp.getString("install_id", "");
        ssid = UUID.randomUUID().toString();
        log("init aid=" + config.getAid() + " channel=" + config.getChannel() + " did=" + did, null);
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, ssid);
            if (!registered) {
                observer.onRemoteIdGet(true, oldDid, did, oldIid, iid, "", ssid);
            }
        }
        readOaid(context.getApplicationContext());
        if (config.isAbEnabled()) {
            fetchAbConfig();
        }
    }

    /** Asks the A/B server for the device's config on a worker thread; without the setting there is none. */
    private void fetchAbConfig() {
        final String backend = System.getProperty("noun.backend");
        if (backend == null || backend.isEmpty()) {
            return;
        }
        final String body;
        try {
            body = new JSONObject().put("header", new JSONObject().put("aid", getAid())
                    .put("device_id", did).put("install_id", iid)).toString();
        } catch (JSONException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(backend + "/service/2/abtest_config/").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        JSONObject data = reply.optJSONObject("data");
                        if ("success".equals(reply.optString("message")) && data != null) {
                            abConfigLoaded(data);
                        }
                    }
                } catch (Exception e) {
                    log("ab config fetch failed", e);
                }
            }
        }, "applog-ab").start();
    }

    private void abConfigLoaded(JSONObject data) {
        boolean changed;
        synchronized (this) {
            changed = !data.toString().equals(abConfig.toString());
            abConfig = data;
        }
        log("ab config " + data, null);
        for (IDataObserver observer : observers) {
            observer.onRemoteAbConfigGet(changed, data);
        }
    }

    /**
     * Reads the OAID from the device's id service (Samsung's device-id service, through its binder
     * proxy) and tells the OAID observers; a device without that service gives a null id.
     */
    private void readOaid(final Context context) {
        Intent intent = new Intent().setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String id = null;
                if (service != null) {
                    try {
                        id = new SamsungDeviceIdService.SamsungDeviceIdServiceStub.SamsungDeviceIdServiceProxy(service).getId();
                    } catch (Exception e) {
                        log("oaid read failed", e);
                    }
                }
                context.unbindService(this);
                oaidLoaded(id);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            oaidLoaded(null);
        }
    }

    private void oaidLoaded(String id) {
        oaid = id;
        oaidRead = true;
        for (IOaidObserver observer : oaidObservers) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(id));
        }
    }

    /** A 16-digit decimal id, as device and install ids are written. */
    private static String newId(SecureRandom random) {
        long value = 1_000_000_000_000_000L + Math.floorMod(random.nextLong(), 9_000_000_000_000_000L);
        return Long.toString(value);
    }

    @Override
    public String getDid() {
        return did;
    }

    @Override
    public String getIid() {
        return iid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getAid() {
        InitConfig c = config;
        return c == null ? "" : c.getAid();
    }

    public String getUserUniqueID() {
        return userUniqueId;
    }

    public void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public void addDataObserver(IDataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeDataObserver(IDataObserver observer) {
        observers.remove(observer);
    }

    public synchronized void setOaidObserver(IOaidObserver observer) {
        if (observer == null || oaidObservers.contains(observer)) {
            return;
        }
        oaidObservers.add(observer);
        // An observer set after the id was read is told it at once.
        if (oaidRead) {
            observer.onOaidLoaded(new IOaidObserver.Oaid(oaid));
        }
    }

    public synchronized void setHeaderInfo(Map<String, Object> info) {
        if (info != null) {
            header.putAll(info);
        }
    }

    public synchronized String getAbConfig(String key, String defaultValue) {
        InitConfig c = config;
        JSONObject entry = abConfig.optJSONObject(key);
        if (c == null || !c.isAbEnabled() || entry == null || !entry.has("val")) {
            return defaultValue;
        }
        return entry.optString("val", defaultValue);
    }

    public void onResume(Activity activity) {
        lastResumed = activity.getClass().getName();
        JSONObject params = new JSONObject();
        try {
            params.put("page", lastResumed);
        } catch (JSONException ignored) {
        }
        onEventV3("app_resume", params);
    }

    public void onEventV3(String event, Bundle bundle) {
        JSONObject params = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    params.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        onEventV3(event, params);
    }

    public void onEventV3(String event, JSONObject params) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("params", params == null ? new JSONObject() : new JSONObject(params.toString()));
            synchronized (this) {
                record.put("header", new JSONObject(header));
                events.add(record);
                if (events.size() > MAX_EVENTS) {
                    events.remove(0);
                }
            }
            record.put("device_id", did);
            record.put("local_time_ms", System.currentTimeMillis());
        } catch (JSONException e) {
            log("event " + event + " dropped", e);
            return;
        }
        log("event " + record, null);
    }

    /** The events kept so far, oldest first. */
    public synchronized List<JSONObject> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The URL with the ids (and, for API URLs at L1, the app and device params) it lacks. */
    public String addNetCommonParams(Context context, String url, boolean isApi, Level level) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_id", did);
        params.put("iid", iid);
        params.put("aid", getAid());
        if (isApi && level == Level.L1) {
            InitConfig c = config;
            params.put("channel", c == null ? "" : c.getChannel());
            params.put("device_platform", "android");
            params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
            params.put("device_model", String.valueOf(Build.MODEL));
            if (context != null) {
                params.put("app_package", context.getPackageName());
            }
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !e.getValue().isEmpty() && uri.getQueryParameter(e.getKey()) == null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    private void log(String msg, Throwable t) {
        InitConfig c = config;
        if (c != null && c.getLogger() != null) {
            c.getLogger().log(msg, t);
        } else {
            Log.d(TAG, msg, t);
        }
    }
}
