/*
 * Holds ad settings that init() reads once from app resources into static fields. adData is a JSON
 * array string of {"name","value"} entries that reportDid and updatePersonalAdsType edit through
 * saveConfigItem. The personal-ads choice is also stored in SpUtils and reapplied to adData on
 * each init. Because init reloads adData from resources, entries written before init are lost.
 * setCustomData and updateDidToMSdk push values directly to GMMediationAdSdk without touching the
 * fields.
 */
package ad.mediation.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;

import app.ads.slot.AdLogger;
import app.util.ResourceUtils;
import app.util.SpUtils;
import app.util.StringUtils2;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {
    private static boolean paid;

    private static boolean useTextureView; // 是否使用TextureView

    // 锁屏是否展示
    private static boolean allowShowOnScreenLock; // 是否锁屏展示

    // 是否允许通知
    private static boolean allowShowNotify;

    private static String adData;

    private static String keywords;

    private static int[] directDownloadNetworkTypes;

    /**
     * A failure stops the remaining reads, leaving later fields at Java defaults; for example
     * allowShowNotify would then be false despite its resource default of true, and keywords and
     * directDownloadNetworkTypes stay null.
     */
    public static void init() {
        try {
            paid = ResourceUtils.getBoolean("lg_ad_paid", false);
            useTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", false);
            allowShowOnScreenLock = ResourceUtils.getBoolean("lg_ad_allow_show_page_when_screen_lock", false);
            allowShowNotify = ResourceUtils.getBoolean("lg_ad_allow_show_notify", true);
            adData = ResourceUtils.getString("lg_ad_data");
            keywords = ResourceUtils.getString("lg_ad_keywords");
            directDownloadNetworkTypes = ResourceUtils.getIntArray("lg_ad_direct_download_network_type", new int[]{});
            // The stored default "-1" is rejected by updatePersonalAdsType, so no
            // personal_ads_type entry is added until a "0" or "1" has been saved.
            updatePersonalAdsType(getPersonalAdsType());
        } catch (Throwable e) {
            AdLogger.log("LGAdConfigManager init Error " + Log.getStackTraceString(e));
        }
    }

    /**
     * An empty did records nothing; each accepted call also replaces jf_req_id with a fresh random
     * UUID.
     */
    public static void reportDid(String did) {
        if (StringUtils2.isEmpty(did)) {
            return;
        }
        saveConfigItem("game_adapter_did", did);
        saveConfigItem("media_did", did);
        saveConfigItem("jf_req_id", UUID.randomUUID().toString());
    }

    /**
     * Parses adData afresh on each call, starting from an empty array when adData is blank or
     * unparsable (which discards its old text), updates the first entry whose name matches or
     * appends a new one, then writes the array back. Example: adData
     * [{"name":"media_did","value":"a"}] with ("media_did","b") yields
     * [{"name":"media_did","value":"b"}], still one element.
     */
    private static <T> void saveConfigItem(String name, T value) {
        JSONArray array = null;
        if (!StringUtils2.isEmpty(adData)) {
            try {
                array = new JSONArray(adData);
            } catch (Throwable ignored) {
            }
        }
        if (array == null) {
            array = new JSONArray();
        }
        JSONObject found = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (name.equals(item.optString("name"))) {
                found = item;
                break;
            }
        }
        if (found == null) {
            found = new JSONObject();
            array.put(found);
        }
        try {
            found.put("name", name);
            found.put("value", value);
        } catch (Throwable ignored) {
        }
        adData = array.toString();
    }

    public static void updatePersonalAdsType(String personalAdsType) {
        // Only "0" or "1" is accepted; any other value, including null, is ignored without error.
        if ("1".equals(personalAdsType) || "0".equals(personalAdsType)) {
            saveConfigItem("personal_ads_type", personalAdsType);
            SpUtils.getInstance().commitString("lg_personal_ads_type", personalAdsType);
        }
    }

    public static boolean isPaid() {
        return paid;
    }

    public static void setCustomData(String customData) {
        try {
            // Errors raised while building or applying the config are logged and not rethrown, so
            // callers get no failure signal.
            GMPangleOption option = new GMPangleOption.Builder().setData(customData)
                    .build();
            GMAdConfig config = new GMAdConfig.Builder().setPangleOption(option).build();
            GMMediationAdSdk.updatePangleConfig(config);
        } catch (Exception e) {
            AdLogger.log("setCustomDataToTTAd() exception:" + Log.getStackTraceString(e));
        }
    }

    public static boolean isUseTextureView() {
        return useTextureView;
    }

    public static void updateDidToMSdk(String did) {
        // An empty or null did is logged and not passed to the SDK.
        if (TextUtils.isEmpty(did)) {
            AdLogger.log("updateDidToMSdk did is null...");
            return;
        }
        GMMediationAdSdk.setPulisherDid(did);
    }

    public static boolean isAllowShowPageWhenScreenLock() {
        return allowShowOnScreenLock;
    }

    public static boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public static String getAdData() {
        return adData;
    }

    public static String getKeywords() {
        return keywords;
    }

    public static int[] getDirectDownloadNetworkTypes() {
        return directDownloadNetworkTypes;
    }

    public static String getPersonalAdsType() {
        // Returns "-1" when no choice has been stored.
        return SpUtils.getInstance().getString("lg_personal_ads_type", "-1");
    }
}
