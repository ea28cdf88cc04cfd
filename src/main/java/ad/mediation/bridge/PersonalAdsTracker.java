/*
 * Sends the personal-ads setting as a PageStater event under EVENT_NAME, with PERSONAL_ADS_KEY as
 * its only parameter.
 */
package ad.mediation.bridge;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class PersonalAdsTracker {

    public static final String EVENT_NAME = "ohayoo_sdk_personal";
    public static final String PERSONAL_ADS_KEY = "personal_ads_status";
    private static final String DEBUG_TAG = "GAME_DEBUG";

    private static final String AD_TAG = "ad";

    @Deprecated
    public static void reportPersonalAdsStatusInverted(boolean isPersonalAds) {
        Map<String, String> params = new HashMap<>();
        // Maps true to "off" and false to "on", the reverse of reportPersonalAdsStatus.
        params.put(PERSONAL_ADS_KEY, isPersonalAds ? "off" : "on");
        PageStater.onEvent(EVENT_NAME, params);
    }

    public static void reportPersonalAdsStatus(boolean isPersonalAds) {
        Map<String, String> params = new HashMap<>();
        // Each call builds a new map, so no state is shared between reports.
        params.put(PERSONAL_ADS_KEY, isPersonalAds ? "on" : "off");
        PageStater.onEvent(EVENT_NAME, params);
    }
}
