/*
 * Keeps a process-wide copy of remote payment settings in a private SharedPreferences file and
 * serves typed views over it. fetchSettings builds a query URL from device and app parameters plus
 * the last stored settings_time. On success, the work is posted to TaskExecutor in a fixed order:
 * diff the new values against the stored ones, write every setting as a string, set settings_flag,
 * track the fetch, then preload the security loading service. String reads return "" when the
 * prefs file can't be opened. Several getters parse once and memoize into static fields, so a
 * later fetch does not change what they return within the process.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService;
import com.android.ttcjpaysdk.base.service.bean.ReuseHostDomain;
import com.android.ttcjpaysdk.base.service.bean.WebViewCommonConfig;
import com.android.ttcjpaysdk.base.settings.bean.BrandPromotion;
import com.android.ttcjpaysdk.base.settings.bean.CJPayJhInfoBean;
import com.android.ttcjpaysdk.base.settings.bean.CJPayLoadingConfig;
import com.android.ttcjpaysdk.base.settings.bean.CJPayMigrateToLynxSchemas;
import com.android.ttcjpaysdk.base.settings.bean.CJPaySecurityLoadingConfig;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;

import app.monitor.AdConfig2;
import app.monitor.EventTracker;
import app.monitor.PerfServiceWrapper;

import pay.base.json.parser.util.JsonUtils;
import i.g.a.c.log.DiagnosticLog;
import i.g.a.c.callback.HttpClient;
import i.g.a.c.callback.JsonCallback;
import app.pay.util.DisplayUtils;
import app.pay.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsManager {
    /**
     * Memoized parse results shared by all callers; nothing in this class resets them, so they
     * keep the first value built in the process.
     */
    private static BrandPromotion brandPromotion;
    private static CJPayJhInfoBean jhInfo;
    private static SettingsManager instance;
    private static CJPayLoadingConfig loadingConfig;
    private static CJPayMigrateToLynxSchemas lynxSchemas;
    /**
     * Stays null until a non-null AdConfig2.appContext is seen, either in getInstance or in
     * getPrefs.
     */
    private static SharedPreferences prefs;
    private static CJPaySecurityLoadingConfig securityLoadingConfig;
    private static WebViewCommonConfig webViewConfig;
    private static ReuseHostDomain reuseHostDomain;

    /**
     * Looks the service up in CJPayServiceManager and silently does nothing when none is
     * registered.
     */
    private static void preloadSecurityLoading() {
        ICJPaySecurityLoadingService service = (ICJPaySecurityLoadingService) CJPayServiceManager.getInstance().getIService(ICJPaySecurityLoadingService.class);
        if (service != null) {
            service.preLoad(AdConfig2.appContext);
        }
    }

    /**
     * Creates the singleton under the class lock and tries to open the prefs file at that moment;
     * if no context exists yet, getPrefs tries again on a later access.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                    Context context = AdConfig2.appContext;
                    if (context != null) {
                        try {
                            prefs = context.getSharedPreferences("cj_pay_new_settings", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Static bridge so the anonymous callback in fetchSettings can reach the private putString.
     */
    public static void putSetting(SettingsManager manager, String key, String value) {
        manager.putString(key, value);
    }

    /**
     * Static bridge to the private reportSettingsDiff for the fetch callback.
     */
    public static void checkSettingsDiff(SettingsManager manager, JSONObject response) {
        manager.reportSettingsDiff(response);
    }

    /**
     * Synchronized on the instance so writes and getString don't interleave; apply() persists
     * asynchronously, but SharedPreferences makes the new value readable in memory at once. Writes
     * are dropped when prefs can't be opened.
     */
    private synchronized void putString(String key, String value) {
        if (getPrefs() != null) {
            getPrefs().edit().putString(key, value).apply();
        }
    }

    /**
     * Always prefixes "&". Because the base URL ends in "?", the first parameter comes out as
     * "?&caller_name=...". Values are appended exactly as given.
     */
    private void appendParam(StringBuffer sb, String key, String value) {
        if (sb == null) {
            return;
        }
        sb.append("&");
        sb.append(key);
        sb.append("=");
        sb.append(value);
    }

    /**
     * The tag carries the app version code, so the logged key lists are grouped per version.
     */
    private void logDiffKeys(ArrayList<String> diffKeys) {
        DiagnosticLog.debugWithTag("newcjpaysdk_settings_diff_keys_" + String.valueOf(DisplayUtils.getVersionCode(AdConfig2.appContext)), diffKeys.toString(), false);
    }

    /**
     * Sends the sorted key list as a string in the category object and its size in the metric
     * object; any JSON or tracker exception is swallowed.
     */
    private void reportDiffMonitor(ArrayList<String> diffKeys, int count) {
        try {
            JSONObject category = new JSONObject();
            JSONObject metric = new JSONObject();
            category.put("newcjpaysdk_settings_diff_keys", diffKeys.toString());
            metric.put("newcjpaysdk_settings_diff_count", count);
            EventTracker.getInstance().monitorEvent("settings_diff_monitor", category, metric, new JSONObject());
        } catch (Exception e) {
        }
    }

    /**
     * Runs only after a previous successful fetch has set settings_flag, so the first fetch on a
     * device reports nothing. Each new value's toString is compared with the stored string. For
     * example, stored "1" against a new int 1 matches, while a key never stored (read as "")
     * against "abc" counts as a diff. An exception stops the scan, but keys collected before it
     * are still reported.
     */
    private void reportSettingsDiff(JSONObject response) {
        if (!"true".equals(getString("settings_flag"))) {
            return;
        }
        ArrayList<String> diffKeys = new ArrayList<>();
        try {
            // getJSONObject throws when "data" is missing; the catch below ends the scan in that
            // case.
            JSONObject data = response.getJSONObject("data");
            if (data == null) {
                return;
            }
            JSONObject newSettings = data.optJSONObject("settings");
            if (newSettings == null) {
                return;
            }
            Iterator<String> keys = newSettings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = newSettings.opt(key);
                if (!getString(key).equals(value.toString())) {
                    diffKeys.add(key);
                }
            }
        } catch (Throwable t) {
        }
        int size = diffKeys.size();
        if (size > 0) {
            // Sorting makes the reported list independent of the JSON key order.
            Collections.sort(diffKeys);
            reportDiffMonitor(diffKeys, size);
            logDiffKeys(diffKeys);
        }
    }

    public static void applySettings(SettingsManager manager, JSONObject response) {
        manager.saveSettings(response);
    }

    /**
     * Stores settings_time, the whole settings object as text under all_settings (read back by
     * getAllSettings), then each key on its own as its toString, so nested objects are kept as
     * JSON text for the parsing getters. Keys absent from a newer response stay in prefs with
     * their old values.
     */
    private synchronized void saveSettings(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            if (data == null) {
                return;
            }
            JSONObject settings = data.optJSONObject("settings");
            if (settings == null) {
                return;
            }
            // A missing settings_time is stored as "", which fetchSettings later sends as "0".
            putString("settings_time", data.optString("settings_time", ""));
            putString("all_settings", data.optString("settings"));
            Iterator<String> keys = settings.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = settings.opt(key);
                if (value != null) {
                    putString(key, value.toString());
                }
            }
        } catch (Throwable t) {
        }
    }

    public static void preload() {
        preloadSecurityLoading();
    }

    /**
     * Retries opening the prefs file lazily, so access keeps working when getInstance ran before
     * the context was set.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null && AdConfig2.appContext != null) {
            try {
                prefs = AdConfig2.appContext.getSharedPreferences("cj_pay_new_settings", Context.MODE_PRIVATE);
                return prefs;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prefs;
    }

    private String getLibraSettings() {
        return getInstance().getString("ab_settings_libra");
    }

    /**
     * Assembles the request URL, sends it with an empty header map, and hands the response to the
     * callback built below.
     */
    @SuppressLint({"CJURLDetector"})
    public void fetchSettings(String callerName) {
        PerfServiceWrapper.getInstance().initModule("com.android.ttcjpaysdk.base.settings");
        StringBuffer sb = new StringBuffer(BackendSwitch.url("https://settings.example") + "/service/settings/v3/?");
        appendParam(sb, "caller_name", callerName);
        appendParam(sb, "device_id", AdConfig2.did);
        appendParam(sb, "app_id", AdConfig2.appId);
        appendParam(sb, "version_code", String.valueOf(DisplayUtils.getVersionCode(AdConfig2.appContext)));
        appendParam(sb, "device_platform", "android");
        appendParam(sb, "sdk_version_code", DisplayUtils.getSdkVersion());
        try {
            appendParam(sb, "os_version", String.valueOf(Build.VERSION.RELEASE));
        } catch (Exception e) {
            appendParam(sb, "os_version", "0");
        }
        try {
            appendParam(sb, "os_api", String.valueOf(Build.VERSION.SDK_INT));
        } catch (Exception e) {
            appendParam(sb, "os_api", "0");
        }
        appendParam(sb, "device_model", String.valueOf(Build.MODEL));
        // The manufacturer is sent lowercased.
        appendParam(sb, "device_brand", Build.MANUFACTURER.toLowerCase());
        // Sends the stored time only when it parses to a positive long. For example, "" or "-5"
        // gives "0", "abc" throws NumberFormatException and gives "0", and "1700" is sent as is.
        String settingsTime = getString("settings_time");
        try {
            if (TextUtils.isEmpty(settingsTime) || Long.parseLong(settingsTime) <= 0) {
                appendParam(sb, "settings_time", "0");
            } else {
                appendParam(sb, "settings_time", settingsTime);
            }
        } catch (Exception e) {
            appendParam(sb, "settings_time", "0");
        }
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(final JSONObject response) {
                // The response handling runs on TaskExecutor, not on the thread that delivers the
                // callback.
                TaskExecutor.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The diff must run before applySettings, because it compares against
                            // the values that the write is about to replace.
                            SettingsManager.checkSettingsDiff(SettingsManager.this, response);
                            SettingsManager.applySettings(SettingsManager.this, response);
                            // Set only after a successful save; this flag enables diff reporting
                            // and the is_cache marker on failure.
                            SettingsManager.putSetting(SettingsManager.this, "settings_flag", "true");
                            JSONObject params = new JSONObject();
                            // In this event "0" marks a successful fetch and "1" a failed one.
                            params.put("is_successful", "0");
                            EventTracker.getInstance().trackEvent("wallet_rd_settings_common_fetch", params);
                            SettingsManager.preload();
                        } catch (Throwable th) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(JSONObject response) {
                JSONObject params = new JSONObject();
                try {
                    params.put("is_successful", "1");
                    // is_cache is "1" when an earlier fetch already stored settings that remain
                    // usable.
                    if ("true".equals(SettingsManager.this.getString("settings_flag"))) {
                        params.put("is_cache", "1");
                    } else {
                        params.put("is_cache", "0");
                    }
                } catch (Exception e) {
                }
                EventTracker.getInstance().trackEvent("wallet_rd_settings_common_fetch", params);
            }
        };
        HttpClient.request(sb.toString(), new HashMap<String, String>(), callback, false);
    }

    public String getHostDomain() {
        return getPrefs() != null ? getPrefs().getString("galtanor_host_domain", "") : "";
    }

    /**
     * Returns "" both for a missing key and when prefs are unavailable, so callers cannot tell
     * absent from empty.
     */
    public synchronized String getString(String key) {
        return getPrefs() != null ? getPrefs().getString(key, "") : "";
    }

    public String getAbSettings() {
        return getInstance().getString("ab_settings");
    }

    /**
     * If parsing throws, the field stays null and the next call tries again.
     */
    public CJPayMigrateToLynxSchemas getMigrateToLynxSchemas() {
        if (lynxSchemas == null) {
            try {
                lynxSchemas = JsonUtils.fromJson(getInstance().getString("migrate_h5_page_to_lynx"), CJPayMigrateToLynxSchemas.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lynxSchemas;
    }

    /**
     * A stored string that isn't valid JSON, including "", yields a new empty object instead of an
     * exception.
     */
    public JSONObject getLibraJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            return new JSONObject(getLibraSettings());
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonObject;
        }
    }

    /**
     * Not memoized: it parses ab_settings on every call and returns an empty config when that
     * string isn't valid JSON.
     */
    public InsuranceConfiguration getInsuranceConfig() {
        InsuranceConfiguration insuranceConfig = new InsuranceConfiguration();
        try {
            return JsonUtils.fromJsonObject(new JSONObject(getAbSettings()).optJSONObject("ab_account_insurance"), InsuranceConfiguration.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return insuranceConfig;
        }
    }

    /**
     * The default object is cached before parsing, so if parsing fails that empty default is kept
     * and never retried.
     */
    public BrandPromotion getBrandPromotion() {
        if (brandPromotion == null) {
            brandPromotion = new BrandPromotion();
            try {
                brandPromotion = JsonUtils.fromJsonObject(new JSONObject(getAbSettings()).optJSONObject("ab_brand_promotion"), BrandPromotion.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return brandPromotion;
    }

    /**
     * Same caching as getBrandPromotion: a parse failure leaves the default ReuseHostDomain cached
     * for the process.
     */
    public ReuseHostDomain getReuseHostDomain() {
        if (reuseHostDomain == null) {
            reuseHostDomain = new ReuseHostDomain();
            try {
                reuseHostDomain = ReuseHostDomain.fromJson(getInstance().getString("new_galtanor_host_domain"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return reuseHostDomain;
    }

    /**
     * A parse failure leaves the default WebViewCommonConfig cached.
     */
    public WebViewCommonConfig getWebViewCommonConfig() {
        if (webViewConfig == null) {
            webViewConfig = new WebViewCommonConfig();
            try {
                webViewConfig = WebViewCommonConfig.fromJson(getInstance().getString("webview_common_config"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return webViewConfig;
    }

    /**
     * On a parse failure this call returns a fresh default, while the field keeps the default
     * assigned before the try; later calls return that cached default without parsing again.
     */
    public CJPayLoadingConfig getLoadingConfig() {
        if (loadingConfig == null) {
            loadingConfig = new CJPayLoadingConfig();
            try {
                loadingConfig = JsonUtils.fromJsonObject(new JSONObject(getInstance().getString("galtanor_loading_config")), CJPayLoadingConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                return new CJPayLoadingConfig();
            }
        }
        return loadingConfig;
    }

    /**
     * Returns null, not an empty object, when nothing is stored or the stored text isn't valid
     * JSON, so callers must null-check.
     */
    public JSONObject getAllSettings() {
        try {
            if (!TextUtils.isEmpty(getInstance().getString("all_settings"))) {
                return new JSONObject(getInstance().getString("all_settings"));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * vip_tag holds a JSON object; an empty or invalid value, or a missing is_vip, yields false.
     */
    public boolean isVip() {
        boolean isVip = false;
        try {
            isVip = new JSONObject(getPrefs() != null ? getPrefs().getString("vip_tag", "") : "").optBoolean("is_vip", false);
        } catch (JSONException e) {
        }
        return isVip;
    }
}
