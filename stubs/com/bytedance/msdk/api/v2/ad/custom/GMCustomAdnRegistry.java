/*
 * Part of the stand-in for the ad mediation SDK (com.bytedance.msdk): the custom networks that the
 * mediation settings name (an app registers them on the mediation side with the class names of its
 * adapters) and the ad units served through them. GMMediationAdSdk.startUp fills it from the settings;
 * it creates each network's init adapter by its class name and starts it, and a stand-in ad whose unit
 * is a custom network's creates that unit's load adapter by class name, as the mediation SDK does.
 */
package com.bytedance.msdk.api.v2.ad.custom;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class GMCustomAdnRegistry {
    /** Custom network name -> its entry (app_id, app_key, classes: {config, reward, ...}). */
    private static final Map<String, JSONObject> ADNS = new HashMap<>();
    /** Ad unit id -> the custom network unit serving it (adn, slot_id, bidding_type, ad_style). */
    private static final Map<String, JSONObject> UNITS = new HashMap<>();
    private static final Map<String, GMCustomAdapterConfiguration> STARTED = new HashMap<>();

    private GMCustomAdnRegistry() {
    }

    /** Takes the settings' custom networks and units and starts each network's init adapter once. */
    public static synchronized void apply(Context context, JSONObject settings) {
        JSONArray adns = settings.optJSONArray("custom_adns");
        for (int i = 0; adns != null && i < adns.length(); i++) {
            JSONObject adn = adns.optJSONObject(i);
            String name = adn == null ? "" : adn.optString("name");
            if (name.isEmpty() || STARTED.containsKey(name)) {
                continue;
            }
            ADNS.put(name, adn);
            try {
                GMCustomAdapterConfiguration config = (GMCustomAdapterConfiguration) newInstance(adn, "config");
                STARTED.put(name, config);
                config.initializeADN(context, new GMCustomInitConfig(adn.optString("app_id"), adn.optString("app_key")),
                        new HashMap<String, Object>());
            } catch (Exception e) {
                ADNS.remove(name);
            }
        }
        JSONObject units = settings.optJSONObject("units");
        if (units != null) {
            for (Iterator<String> it = units.keys(); it.hasNext(); ) {
                String unit = it.next();
                UNITS.put(unit, units.optJSONObject(unit));
            }
        }
    }

    /**
     * The load adapter of the custom network serving adUnitId, set up to report to events; null when a
     * network of the SDK's own serves the unit. Throws when the network's adapter can't be made or has
     * not reported its init yet.
     */
    public static synchronized <T extends GMCustomBaseAdapter> T create(String adUnitId, String adType, Class<T> base,
                                                                       GMCustomAdapterEvents events) throws Exception {
        JSONObject unit = UNITS.get(adUnitId);
        if (unit == null) {
            return null;
        }
        String name = unit.optString("adn");
        GMCustomAdapterConfiguration config = STARTED.get(name);
        if (config == null || !config.isInitSuccess()) {
            throw new IllegalStateException("custom adn " + name + " is not initialized");
        }
        T adapter = base.cast(newInstance(ADNS.get(name), adType));
        adapter.setUp(unit.optInt("bidding_type"), events);
        return adapter;
    }

    /** What the settings say of the custom network's unit that serves adUnitId. */
    public static synchronized GMCustomServiceConfig serviceConfig(String adUnitId) {
        JSONObject unit = UNITS.get(adUnitId);
        return new GMCustomServiceConfig(unit.optString("slot_id"), unit.optInt("ad_style"));
    }

    private static Object newInstance(JSONObject adn, String adType) throws Exception {
        String className = adn.getJSONObject("classes").getString(adType);
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
