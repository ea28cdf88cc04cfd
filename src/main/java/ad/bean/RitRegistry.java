/*
 * Parses one placement entry from JSON: its id, its ad type and a list of per-network placement
 * ids, each turned into a RitConfig. A missing or malformed top-level field discards the whole
 * entry, while a bad list item drops only that item.
 */
package ad.bean;

import java.util.ArrayList;
import java.util.List;

import app.ad.log.AdLogger;
import ad.network.AdnType;
import org.json.JSONArray;
import org.json.JSONObject;

public class RitRegistry {

    public String ritId;

    public int adType;

    /**
     * Non-null after a successful parse, but empty when every list item failed.
     */
    public List<RitConfig> adnRits;

    public static RitRegistry parse(JSONObject object) {
        try {
            RitRegistry rit = new RitRegistry();
            rit.ritId = object.getString("ohayoo_rit_id");
            rit.adType = object.getInt("ad_type");
            rit.adnRits = new ArrayList<>();
            JSONArray jsonArray = object.getJSONArray("adn_rits");
            // For example, three items where one has adn_type 9 yield two entries. RitConfig.parse
            // logs and returns null for the unknown type, and that null is skipped.
            for (int i = 0; i < jsonArray.length(); i++) {
                RitConfig ritConfig = RitConfig.parse(jsonArray.getJSONObject(i));
                if (ritConfig != null) {
                    rit.adnRits.add(ritConfig);
                }
            }

            return rit;
        } catch (Throwable e) {
            AdLogger.logError("CBAdRitBean", "parse ADNRitInfoBean fail: ", "" + object, e);
        }
        return null;
    }

    @Override
    public String toString() {
        return "ADNRitInfoBean{" +
                "ohayoo_rit_id='" + ritId + '\'' +
                ", ad_type=" + adType +
                ", adn_rits=" + adnRits +
                '}';
    }

    public static class RitConfig {

        public AdnType adnType;

        public String adnRitId;

        /**
         * Returns null when "adn_type" or "adn_rit_id" is missing, or when the type id is neither
         * 2 nor 5.
         */
        public static RitConfig parse(JSONObject object) {
            try {
                RitConfig config = new RitConfig();
                config.adnType = AdnType.fromId(object.getInt("adn_type"));
                config.adnRitId = object.getString("adn_rit_id");
                return config;
            } catch (Throwable e) {
                AdLogger.logError("CBAdRitBean.Rit", "parse rit fail: ", "" + object, e);
            }
            return null;
        }

        @Override
        public String toString() {
            return "Rit{" +
                    "adn_rit_id='" + adnRitId + '\'' +
                    ", adnType=" + adnType +
                    '}';
        }
    }
}
