/*
 * Parses a JSON ad configuration into a request timeout, a list of ad-network init configs and a
 * list of per-slot registries, all held in static fields, then serves slot lookups and network
 * initialization from them. parseConfig must run before getRitAdnList or initAdns, or they see
 * empty lists. Each parse appends to the lists without clearing them, so parsing the same config
 * twice stores every entry twice. getTimeout, parseConfig and getRitAdnList share the class lock;
 * initAdns iterates without it.
 */
package ad.config;

import android.text.TextUtils;

import ad.bean.AdInitConfig;
import ad.bean.RitRegistry;
import app.ad.log.AdLogger;
import app.util.AppContext;
import ad.mediation.config.AdConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestManager {
    private static final List<AdInitConfig> adnInfos = new ArrayList<>();
    private static final List<RitRegistry> ritInfos = new ArrayList<>();
    /**
     * Stays at 2000 ms unless a parsed config carries "sys.timeout"; a later config without it
     * keeps whatever value the previous one set.
     */
    private static long timeoutMs = 2000;

    public synchronized static long getTimeout() {
        return timeoutMs;
    }

    public static synchronized void parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            logConfig("parse json fail, json is empty");
            return;
        }

        JSONObject jsonObj = null;
        // On malformed JSON the error is logged and jsonObj stays null, so nothing is changed and
        // the final else branch only logs.
        try {
            jsonObj = new JSONObject(json);
        } catch (Throwable t) {
            AdLogger.logError("CBConfigManager", "parse json fail, json =", json, t);
        }

        if (jsonObj != null) {
            JSONObject js = jsonObj.optJSONObject("sys");
            if (js != null && js.has("timeout")) {
                // The current value is the fallback, so a non-numeric timeout such as "abc" leaves
                // 2000 in place rather than resetting to zero.
                timeoutMs = js.optLong("timeout", timeoutMs);
            } else {
                logConfig("parse out time config fail , use default time = " + timeoutMs);
            }

            JSONArray infos = jsonObj.optJSONArray("adn_infos");
            if (infos != null && infos.length() > 0) {
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject adnInfoJson = infos.optJSONObject(i);
                    // Entries whose parse yields null are logged and skipped; the rest of the
                    // array is still read.
                    AdInitConfig adnInfo = AdInitConfig.parse(adnInfoJson);
                    if (adnInfo != null) {
                        adnInfos.add(adnInfo);
                    } else {
                        logConfig("parse adnInfos fail , " + adnInfoJson);
                    }
                }
            } else {
                logConfig("parse adnInfos fail , adnInfos list is empty");
            }

            JSONArray rits = jsonObj.optJSONArray("rit_infos");
            if (rits != null && rits.length() > 0) {
                for (int i = 0; i < rits.length(); i++) {
                    JSONObject ritInfoJson = rits.optJSONObject(i);
                    RitRegistry ritRegistry = RitRegistry.parse(ritInfoJson);
                    if (ritRegistry != null) {
                        ritInfos.add(ritRegistry);
                    } else {
                        logConfig("parse adnInfos fail , " + ritInfoJson);
                    }
                }
            } else {
                logConfig("parse adnInfos fail , adnInfos list is empty");
            }
        } else {
            logConfig("parse adn config fail response is null");
        }

    }

    /**
     * Returns the stored list of the first registry whose ritId matches, not a copy, so caller
     * changes affect the shared data; a null or unknown ritId gets a fresh empty list.
     */
    public static synchronized List<RitRegistry.RitConfig> getRitAdnList(String ritId) {
        if (ritInfos != null) {
            for (RitRegistry ritRegistry : ritInfos) {
                if (ritRegistry != null && ritId != null && ritId.equals(ritRegistry.ritId)) {
                    return ritRegistry.adnRits;
                }
            }
        }
        return new ArrayList<>();
    }

    public static void initAdns() {
        for (AdInitConfig adnInfo : adnInfos) {
            if (adnInfo != null && adnInfo.adnType != null) {
                logConfig("start init adn " + adnInfo.adnType.adnName);
                // Only the exact string "0" disables the network; null or any other value enables
                // it.
                adnInfo.enabled = !"0".equals(AdConfigManager.getPersonalAdsType());
                adnInfo.adnType.init(AppContext.getContext(), adnInfo);
            }
        }
    }

    private static void logConfig(String msg) {
        AdLogger.log("CBConfigManager", "", msg);
    }
}
