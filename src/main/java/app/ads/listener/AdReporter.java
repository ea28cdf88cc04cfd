/*
 * Builds ad analytics events and sends them through PageStater.onEvent. Each report method fills a
 * map with an "ad_action" and any extra fields; fillCommonParams then adds the slot
 * classification, ad type, A/B group, debug flag and reward kind before the event goes out as
 * "ohayoo_sdk_ad". Repeat events go out as "ohayoo_sdk_ad_repeat_click" instead. A slot is
 * classified by comparing its code ID with the per-type normal lists and single fallback IDs from
 * LGOptAdConfigManager. The class also defines the ad type strings and negative error codes used
 * by callers.
 */
package app.ads.listener;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工具包，负责广告上报
 */
public class AdReporter {

    /**
     * This and the next few reporters differ only in the action string; each sends the action plus
     * common parameters, like reportEvent but with the map written inline.
     */
    public static void reportAdRequestLoad(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_request_load");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportRequestNoCache(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_request_no_cache");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportLoadNoCache(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_load_no_cache");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportLoadResult(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_load_result");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportLoadTimeout(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_load_timeout");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportGmPackage(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_gm_package");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportUseSkipCoupon(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_use_skip_coupon");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static final String DIY_RIT_ID_KEY = "lg_diy_rit_id";

    /**
     * These are the values isNormalRit, isFallbackRit and fillCommonParams compare against;
     * TYPE_FULL_SCREEN and TYPE_SPLASH match no branch there, so their slots always classify as
     * type 3.
     */
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_FULL_SCREEN = "fullScreen";
    public static final String TYPE_INTERSTITIAL_FULL = "interstitialfull";
    public static final String TYPE_SPLASH = "splash";
    public static final String TYPE_NATIVE = "native";

    /**
     * Error codes form a descending sequence from -99999 to -99988; ERROR_CODE_LOAD_CACHED is also
     * used by the interstitial wrapper when a video error arrives.
     */
    public static final int ERROR_CODE_GENERIC = -99999;

    public static final int ERROR_CODE_NOT_PERMITTED = -99998;
    public static final int ERROR_CODE_LOAD_CACHED = -99997;
    public static final int ERROR_CODE_RETRY = -99996;

    public static final String MSG_SDK_NOT_INITIALIZED = "SDK未初始化";
    public static final int ERROR_CODE_SDK_NOT_INITIALIZED = -99995;

    public static final String MSG_SDK_INIT_FAILED = "SDK初始化失败";
    public static final int ERROR_CODE_SDK_INIT_FAILED = -99994;

    public static final String MSG_EMPTY_CODE_ID = "传入广告位ID为空";
    public static final int ERROR_CODE_EMPTY_CODE_ID = -99993;

    public static final String MSG_EMPTY_CODE_ID_NO_FALLBACK = "传入广告位ID为空且配置中原始、兜底广告位为空";
    public static final int ERROR_CODE_EMPTY_CODE_ID_NO_FALLBACK = -99992;

    public static final String MSG_ACTIVITY_NULL = "传入Activity为空";
    public static final int ERROR_CODE_ACTIVITY_NULL = -99991;

    public static final String MSG_ACTIVITY_NULL_NO_TOP = "传入的Activity为空，获取栈顶Activity为空";
    public static final int ERROR_CODE_ACTIVITY_NULL_NO_TOP = -99990;

    public static final String MSG_ALL_LOAD_FAILED = "all ad load failure";
    public static final int ERROR_CODE_ALL_LOAD_FAILED = -99989;

    public static final String MSG_DIY_SHOW_FAILED = "diy ad show failure";
    public static final int ERROR_CODE_BANNER_SIZE_INVALID = -99988;
    public static final String MSG_BANNER_SIZE_INVALID = "banner ad width or height is error";


    public static final String MSG_UNKNOWN_ERROR = "未知错误";

    /**
     * 获取Reward广告的广告类型，是普通激励还是再次激励
     */
    public static String getRewardType(String unitAdCodeId, String unitAdType) {
        // Only the code ID is consulted: an ID in the reward-again list yields "rewardAgain", and
        // anything else, including null, yields "reward".
        if (containsRit(unitAdCodeId, LGOptAdConfigManager.getInstance().getNormalRitRewardAgain())) {
            return "rewardAgain";
        } else {
            return "reward";
        }
    }

    /**
     * 得到广告位id类型，原始广告位返回1、兜底广告位返回2，都不是返回3
     */
    public static int getRitType(String unitAdCodeId, String unitAdType) {
        // Normal is checked first, so an ID that is both in the normal list and equal to the
        // fallback ID classifies as 1; a null ID, or a type with no branch, gives 3.
        if (isNormalRit(unitAdCodeId, unitAdType)) {
            return 1;
        } else if (isFallbackRit(unitAdCodeId, unitAdType)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 判断广告位是否为原始广告位
     */
    public static boolean isNormalRit(String unitAdCodeId, String unitAdType) {
        // For "reward", both the normal reward list and the reward-again list count as normal, so
        // a reward-again slot reports type 1.
        if ("reward".equals(unitAdType)) {
            return containsRit(unitAdCodeId, LGOptAdConfigManager.getInstance().getNormalRitReward())
                    || containsRit(unitAdCodeId, LGOptAdConfigManager.getInstance().getNormalRitRewardAgain());
        } else if (TYPE_INTERSTITIAL_FULL.equals(unitAdType)) {
            return containsRit(unitAdCodeId, LGOptAdConfigManager.getInstance().getNormalRitInterstitial());
        } else if (TYPE_BANNER.equals(unitAdType)) {
            return containsRit(unitAdCodeId, LGOptAdConfigManager.getInstance().getNormalRitBanner());
        } else if (TYPE_NATIVE.equals(unitAdType)) {
            return containsRit(unitAdCodeId, LGOptAdConfigManager.getInstance().getNormalRitNative());
        }
        return false;
    }

    /**
     * 判断广告位是否为兜底广告位
     */
    public static boolean isFallbackRit(String unitAdCodeId, String unitAdType) {
        // Fallback is a single ID per type matched with equals, unlike the list lookups for normal
        // slots; a null ID is never a fallback.
        if (unitAdCodeId != null) {
            if ("reward".equals(unitAdType)) {
                return unitAdCodeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitReward());
            } else if (TYPE_INTERSTITIAL_FULL.equals(unitAdType)) {
                return unitAdCodeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitInterstitial());
            } else if (TYPE_BANNER.equals(unitAdType)) {
                return unitAdCodeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitBanner());
            } else if (TYPE_NATIVE.equals(unitAdType)) {
                return unitAdCodeId.equals(LGOptAdConfigManager.getInstance().getFallbackRitNative());
            }
        }
        return false;
    }

    /**
     * The error code and message travel as separate fields, so callers pass the numeric code
     * already converted to a string.
     */
    public static void reportLoadFailed(String unitAdCodeId, String unitAdType, String adErrCode, String adErrMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_load_failure");
        map.put("ad_err_code", adErrCode);
        map.put("ad_err_msg", adErrMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportSdkLoadFailure(String unitAdCodeId, String unitAdType, String adErrCode, String adErrMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_load_failure");
        map.put("ad_err_code", adErrCode);
        map.put("ad_err_msg", adErrMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportLoadCached(String unitAdCodeId, String unitAdType) {
        reportEvent("ohayoo_ad_load_cached", unitAdCodeId, unitAdType);
    }

    public static void reportLoadSuccess(String unitAdCodeId, String unitAdType) {
        reportEvent("ohayoo_ad_load_success", unitAdCodeId, unitAdType);
    }

    /**
     * Cache-check time is sent as a decimal string, with check type "0"; reportCacheCheckType1
     * sends the same event with type "1".
     */
    public static void reportCacheCheck(String unitAdCodeId, String unitAdType, int diffMilliseconds) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_cache_check");
        map.put("ad_cache_check_time", "" + diffMilliseconds);
        map.put("ad_cache_check_type", "0");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    /**
     * Skips fillCommonParams, so ad_ab_type here carries the passed type instead of the A/B group,
     * and no slot fields are sent.
     */
    public static void reportAbTest(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_ad_ab");
        map.put("ad_ab_type", type);
        PageStater.onEvent("ohayoo_sdk_ad", map);
    }

    public static void reportLoad(String unitAdCodeId, String unitAdType) {
        reportEvent("ohayoo_ad_load", unitAdCodeId, unitAdType);
    }

    /**
     * Sends the load action to the repeat-click event with no reason field; reportLoadRepeat below
     * adds ad_repeat_reason.
     */
    public static void reportLoadRepeatEvent(String unitAdCodeId, String unitAdType) {
        reportRepeatEvent("ohayoo_ad_load", unitAdCodeId, unitAdType);
    }

    /**
     * The reason number is stringified; for example value 2 is sent as "2".
     */
    public static void reportLoadRepeat(String unitAdCodeId, String unitAdType, int value) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_load");
        map.put("ad_repeat_reason", value + "");
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportCacheCheckType1(String unitAdCodeId, String unitAdType, int diffMilliseconds) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_cache_check");
        map.put("ad_cache_check_time", "" + diffMilliseconds);
        map.put("ad_cache_check_type", "1");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    /**
     * Classification and unit_ad_id use the original ID; the new ID is appended to an empty
     * string, so null is sent as "null".
     */
    public static void reportCpsReplaceRitId(String origUnitAdCodeId, String newUnitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_sdk_cps_replace_rit_id");
        map.put("unit_ad_id_new", newUnitAdCodeId + "");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, origUnitAdCodeId, unitAdType));
    }

    public static void reportRequest(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_request");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportShow(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportShowSuccess(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show_success");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportClick(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_click");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportClose(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_close");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportComplete(String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_complete");
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    /**
     * Reward name, amount and verified flag are sent as given; since unitAdType is usually
     * "reward" here, ad_reward_again is also added.
     */
    public static void reportRewarded(String unitAdCodeId, String unitAdType, String rewardName, String rewardAmount, String rewardVerified) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_rewarded");
        map.put("unit_ad_reward_name", rewardName);
        map.put("unit_ad_reward_amount", rewardAmount);
        map.put("unit_ad_reward_verified", rewardVerified);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportShowRepeatEvent(String unitAdCodeId, String unitAdType) {
        reportRepeatEvent("ohayoo_ad_show", unitAdCodeId, unitAdType);
    }

    /**
     * Show counterpart of reportLoadRepeat: same repeat-click event name with a reason field.
     */
    public static void reportShowRepeat(String unitAdCodeId, String unitAdType, int value) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show");
        map.put("ad_repeat_reason", value + "");
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    public static void reportShowFailure(String unitAdCodeId, String unitAdType, String adErrCode, String adErrMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_show_failure");
        map.put("ad_err_code", adErrCode);
        map.put("ad_err_msg", adErrMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    /**
     * Parameter-check failures share the error-field layout of load and show failures but use
     * their own action.
     */
    public static void reportParamCheckFailure(String unitAdCodeId, String unitAdType, String adErrCode, String adErrMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", "ohayoo_ad_param_check");
        map.put("ad_err_code", adErrCode);
        map.put("ad_err_msg", adErrMsg);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    /**
     * Mutates and returns the caller's map; keys set here overwrite caller keys of the same name.
     */
    public static Map<String, String> fillCommonParams(Map<String, String> map, String unitAdCodeId, String unitAdType) {
        // getRitType is evaluated twice against the same config; unit_ad_id is sent only for
        // recognized slots. Example: an ID found in no list gives ad_rit_id_type "3" and no
        // unit_ad_id.
        map.put("ad_rit_id_type", "" + getRitType(unitAdCodeId, unitAdType));
        if (getRitType(unitAdCodeId, unitAdType) != 3) {
            map.put("unit_ad_id", unitAdCodeId);
        }
        map.put("unit_ad_type", unitAdType);
        map.put("ad_ab_type", LGOptAdConfigManager.getInstance().getABTestGroup());
        // Debug flag is "1" in debug builds per ConfigManager, otherwise "0".
        map.put("ad_debug_type", ConfigManager.AppConfig.isDebug() ? "1" : "0");
        // The reward-again marker is added only for the "reward" type, so other types never carry
        // ad_reward_again.
        if (TYPE_REWARD.equals(unitAdType)) {
            map.put("ad_reward_again", getRewardType(unitAdCodeId, unitAdType));
        }
        return map;
    }

    private static void reportEvent(String event, String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", event);
        PageStater.onEvent("ohayoo_sdk_ad", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    /**
     * Same layout as reportEvent, but it sends to the repeat-click event name, and without a
     * reason field.
     */
    private static void reportRepeatEvent(String event, String unitAdCodeId, String unitAdType) {
        Map<String, String> map = new HashMap<>();
        map.put("ad_action", event);
        PageStater.onEvent("ohayoo_sdk_ad_repeat_click", fillCommonParams(map, unitAdCodeId, unitAdType));
    }

    /**
     * A null ID or null list yields false; otherwise a linear scan with equals, returning on the
     * first match.
     */
    private static boolean containsRit(String needRitId, List<String> ritList) {
        if (needRitId != null && ritList != null) {
            for (String rit : ritList) {
                if (needRitId.equals(rit)) {
                    return true;
                }
            }
        }
        return false;
    }
}
