/*
 * Builds a network initialization config from one JSON object, turning any parse failure into a
 * logged null rather than a thrown exception.
 */
package ad.bean;

import app.ad.log.AdLogger;
import ad.network.AdnType;
import org.json.JSONObject;

public class AdInitConfig {

    public String appId;

    public String appKey;

    public AdnType adnType;

    public boolean enabled = true;

    /**
     * Returns null when "adn_app_id" or "adn_type" is missing, or when the type id is neither 2
     * nor 5. A missing "adn_app_key" becomes "". enabled is never read from JSON, so it stays
     * true.
     */
    public static AdInitConfig parse(JSONObject object) {
        try {
            AdInitConfig config = new AdInitConfig();
            config.appId = object.getString("adn_app_id");
            config.appKey = object.optString("adn_app_key", "");
            config.adnType = AdnType.fromId(object.getInt("adn_type"));
            return config;
        } catch (Throwable e) {
            AdLogger.logError("CBAdnConfigBean", "", "parse adn config fail ", e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "ADNConfigBean{" +
                "adn_app_id='" + appId + '\'' +
                ", adn_app_key='" + appKey + '\'' +
                ", adnType=" + adnType +
                '}';
    }
}
