/*
 * Holds ad-network app ids and slot-id lists, parsed from the ad_config object of a config
 * response, in two static lists that callers read directly. parse appends one AdnApps for each
 * adn_apps entry and one Rits for each element of that entry's rits array, flattening the rits of
 * all apps into one list.
 */
package com.ss.union.game.sdk.core.base.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdnCheckConfigManager {
    /**
     * The lists are returned as-is and never cleared here, so each parse call adds to the entries
     * from earlier calls.
     */
    private static final List<AdnApps> sAdnApps = new ArrayList<>();
    private static final List<Rits> sRits = new ArrayList<>();

    public static List<AdnApps> getAdnApps() {
        return sAdnApps;
    }

    public static List<Rits> getRits() {
        return sRits;
    }

    public static void parse(final JSONObject responseJson) {
        if (responseJson == null) {
            return;
        }
        JSONObject adConfig = responseJson.optJSONObject("ad_config");
        if (adConfig == null) {
            return;
        }
        JSONArray adnApps = adConfig.optJSONArray("adn_apps");
        if (adnApps != null) {
            for (int i = 0; i < adnApps.length(); i++) {
                JSONObject jsonObject = adnApps.optJSONObject(i);
                // Added before the null check, so a null or non-object entry still adds an AdnApps
                // with adnType 0 and a null adnAppId, keeping this list the same length as
                // adn_apps.
                sAdnApps.add(AdnApps.parse(jsonObject));
                if (jsonObject == null) {
                    continue;
                }
                JSONArray rits = jsonObject.optJSONArray("rits");
                if (rits != null) {
                    for (int j = 0; j < rits.length(); j++) {
                        // Rits from every app land in one list with no link back to their AdnApps;
                        // for example, two apps with 2 and 1 rits give three Rits.
                        sRits.add(Rits.parse(rits.optJSONObject(j)));
                    }
                }
            }
        }
    }

    public static class AdnApps {

        public int adnType; // adn类型
        public String adnAppId; // adn配置的appId

        public static AdnApps parse(JSONObject jsonObject) {
            AdnApps adnApps = new AdnApps();
            if (jsonObject != null) {
                adnApps.adnType = jsonObject.optInt("adn_type", 0);
                adnApps.adnAppId = jsonObject.optString("adn_app_id", "");
            }
            return adnApps;
        }
    }

    public static class Rits {

        public int adType; // 广告样式
        public List<String> rit = new ArrayList<>(); // adn配置的广告位

        public static Rits parse(JSONObject jsonObject) {
            Rits rits = new Rits();
            if (jsonObject != null) {
                JSONArray ritJsonArray = jsonObject.optJSONArray("rit");
                if (ritJsonArray != null) {
                    for (int i = 0; i < ritJsonArray.length(); i++) {
                        rits.rit.add(ritJsonArray.optString(i));
                    }
                }
                // A missing ad_type gives 0.
                rits.adType = jsonObject.optInt("ad_type");
            }
            return rits;
        }
    }
}
