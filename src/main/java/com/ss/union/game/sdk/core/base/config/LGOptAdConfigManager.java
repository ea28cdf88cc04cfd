/*
 * Holds the ad placement configuration as one lazily created singleton that wraps a Config. Config
 * first loads rit lists, backup rits and timing values from app resources. parse can then overlay
 * them with the "ad_config" JSON section, where each sub-object that is present replaces only the
 * keys it carries. After either step, banner entries written as rit_width_height are split into
 * plain rit ids plus width and height maps, and the A/B group is reread from AppLog. The public
 * getters read from that Config, and the membership checks and getAvailable methods work on the
 * lists it returns.
 */
package com.ss.union.game.sdk.core.base.config;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;

import app.util.NumberUtils;
import app.util.ResourceUtils;
import app.util.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LGOptAdConfigManager {
    /**
     * Built together with the singleton, so resource defaults are in place before any parse call;
     * parse changes the values inside this object and keeps the object itself.
     */
    private Config mAdConfig = new Config();

    /**
     * One banner entry split into its parts: rit from the first part, width and height from the
     * second and third.
     */
    public static final class BannerRitConfig {
        public String rit;
        public int width;
        public int height;

        private BannerRitConfig() {
        }
    }

    /**
     * Its fields are written only by the constructor and parse, and both end by rebuilding the
     * banner data and rereading the A/B group.
     */
    public static final class Config {
        private static final String TAG = "opt_ad_LGOptAdConfigManager";
        /**
         * These defaults apply when a resource is missing, and the manager's timing getters also
         * return them when there is no Config.
         */
        private static final int DEFAULT_AD_TIME_OUT = 4;
        private static final int DEFAULT_AD_CACHE_CHECK_TIME_MIN = 60;
        private static final int DEFAULT_AD_CACHE_CHECK_TIME_MAX = 300;
        private static final int DEFAULT_AD_CACHE_CHECK_INCREMENTAL_TIME = 60;

        /**
         * Read from the AppLog key "ad_opt_test" with "0" as its default; if AppLog throws, it
         * keeps its previous value, which is null at first.
         */
        private String mAbGroup;

        /**
         * Raw banner entries in rit_width_height form; mLGRitIdBanner holds only their rit parts.
         */
        private List<String> mLGRitBanner;
        private List<String> mLGRitReward;
        private List<String> mLGRitRewardAgain;
        private List<String> mLGRitInterstitial;
        private List<String> mLGRitNative;

        private String mLGRitFallbackBanner;
        /**
         * Rit part of mLGRitFallbackBanner, set by updateBannerRitInfo; it stays null while the
         * backup entry cannot be split into three parts.
         */
        private String mLGRitFallbackRitBanner;
        private String mLGRitFallbackReward;
        private String mLGRitFallbackInterstitial;
        private String mLGRitFallbackNative;

        private List<String> mLGRitIdBanner;
        /**
         * Keyed by rit. Entries are added or overwritten but never removed, so rits from earlier
         * parses stay here.
         */
        private Map<String, Integer> mBannerRitWidth = new HashMap<>();
        private Map<String, Integer> mBannerRitHeight = new HashMap<>();

        private int mLGAdTimeout;
        private int mLGAdCacheCheckTimeMin;
        private int mLGAdCacheCheckTimeMax;
        private int mLGAdCacheCheckIncrementalTime;

        /**
         * The lists and backup strings must be loaded before updateBannerRitInfo runs, because it
         * reads mLGRitBanner and mLGRitFallbackBanner.
         */
        public Config() {
            Logger2.e(TAG, "start parse config");
            mLGRitBanner = parseListFromResource("lg_rit_banner");
            mLGRitReward = parseListFromResource("lg_rit_reward");
            mLGRitRewardAgain = parseListFromResource("lg_rit_reward_again");
            mLGRitInterstitial = parseListFromResource("lg_rit_interstial");
            mLGRitNative = parseListFromResource("lg_rit_native");
            mLGRitFallbackBanner = ResourceUtils.getStringWithDefault("lg_rit_banner_backup", "");
            mLGRitFallbackReward = ResourceUtils.getStringWithDefault("lg_rit_reward_backup", "");
            mLGRitFallbackInterstitial = ResourceUtils.getStringWithDefault("lg_rit_interstial_backup", "");
            mLGRitFallbackNative = ResourceUtils.getStringWithDefault("lg_rit_native_backup", "");

            mLGAdTimeout = ResourceUtils.getInteger("lg_ad_timeout", DEFAULT_AD_TIME_OUT);
            mLGAdCacheCheckTimeMin = ResourceUtils.getInteger("lg_ad_cache_check_time_min", DEFAULT_AD_CACHE_CHECK_TIME_MIN);
            mLGAdCacheCheckTimeMax = ResourceUtils.getInteger("lg_ad_cache_check_time_max", DEFAULT_AD_CACHE_CHECK_TIME_MAX);
            mLGAdCacheCheckIncrementalTime = ResourceUtils.getInteger("lg_ad_cache_check_incremental_time", DEFAULT_AD_CACHE_CHECK_INCREMENTAL_TIME);
            updateBannerRitInfo();
            initAbGroup();
            printDebugLog("local ad config result \n");
        }

        private void initAbGroup() {
            try {
                mAbGroup = AppLog.getAbConfig("ad_opt_test", "0");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }


        /**
         * Each nested object is optional: a missing one is logged and its fields keep their
         * values. An exception is logged, and fields assigned before it stay changed.
         */
        private void parse(JSONObject config) {
            try {
                if (config != null) {
                    JSONObject adConfig = config.optJSONObject("ad_config");
                    if (adConfig != null) {
                        JSONObject ritConfig = adConfig.optJSONObject("ad_rit_config");
                        if (ritConfig != null) {
                            // A key present in ritConfig replaces the list, even when the result
                            // is empty; an absent key keeps the current list.
                            mLGRitBanner = parseList("lg_rit_banner", ritConfig, mLGRitBanner);
                            mLGRitReward = parseList("lg_rit_reward", ritConfig, mLGRitReward);
                            mLGRitRewardAgain = parseList("lg_rit_reward_again", ritConfig, mLGRitRewardAgain);
                            mLGRitInterstitial = parseList("lg_rit_interstial", ritConfig, mLGRitInterstitial);
                            mLGRitNative = parseList("lg_rit_native", ritConfig, mLGRitNative);
                        } else {
                            Logger2.e(TAG, " ad rit config is null");
                        }

                        JSONObject bkRit = adConfig.optJSONObject("ad_backup_rit_config");

                        if (bkRit != null) {
                            // optString falls back to the current value, so only keys present in
                            // the JSON change.
                            mLGRitFallbackBanner = bkRit.optString("lg_rit_banner_backup", mLGRitFallbackBanner);
                            mLGRitFallbackReward = bkRit.optString("lg_rit_reward_backup", mLGRitFallbackReward);
                            mLGRitFallbackInterstitial = bkRit.optString("lg_rit_interstial_backup", mLGRitFallbackInterstitial);
                            mLGRitFallbackNative = bkRit.optString("lg_rit_native_backup", mLGRitFallbackNative);
                        } else {
                            Logger2.e(TAG, " ad backup config is null");
                        }
                        JSONObject cacheCheck = adConfig.optJSONObject("ad_cache_check_config");
                        if (cacheCheck != null) {
                            // Same rule as the backup rits: each timing value changes only when
                            // its key is present.
                            mLGAdTimeout = cacheCheck.optInt("lg_ad_timeout", mLGAdTimeout);
                            mLGAdCacheCheckTimeMin = cacheCheck.optInt("lg_ad_cache_check_time_min", mLGAdCacheCheckTimeMin);
                            mLGAdCacheCheckTimeMax = cacheCheck.optInt("lg_ad_cache_check_time_max", mLGAdCacheCheckTimeMax);
                            mLGAdCacheCheckIncrementalTime = cacheCheck.optInt("lg_ad_cache_check_incremental_time", mLGAdCacheCheckIncrementalTime);
                        } else {
                            Logger2.e(TAG, " ad cache check config is null");
                        }
                    } else {
                        Logger2.e(TAG, " ad config is null");
                    }
                } else {
                    Logger2.e(TAG, "config is null");
                }
            } catch (Throwable throwable) {
                Logger2.e(TAG, "parse init config failure \n" + Log.getStackTraceString(throwable));
            }
            // These run even for a null config or after an exception, so banner ids and sizes
            // follow the current lists.
            updateBannerRitInfo();
            initAbGroup();
            printDebugLog("final ad config result \n");
        }

        // Entry format: rit_width_height
        private BannerRitConfig parseBannerRit(String text) {
            BannerRitConfig config;
            try {
                // Example: "123_640_100" gives rit "123", width 640 and height 100. An entry with
                // fewer than three parts, such as "123" or the empty backup default, throws on the
                // array index and yields null. A null text throws on split and also yields null.
                String[] arr = text.split("_");
                config = new BannerRitConfig();
                config.rit = arr[0];
                config.width = NumberUtils.parseInt(arr[1], 0);
                config.height = NumberUtils.parseInt(arr[2], 0);
                return config;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return null;
        }

        private List<String> parseList(String key, JSONObject config, List<String> defaultValue) {
            // Returns defaultValue only when the key is absent. A present key that is not an
            // array, or whose items are all empty, yields an empty list.
            if (config != null && config.has(key)) {
                List<String> ret = new ArrayList<>();
                try {
                    JSONArray jsonArray = config.optJSONArray(key);
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Empty items are skipped, so later code can treat every stored entry
                            // as non-empty.
                            String value = jsonArray.optString(i, "");
                            if (value != null && value.length() > 0) {
                                ret.add(value);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                }
                return ret;
            }
            return defaultValue;
        }

        /**
         * Never returns null: a missing resource or any exception gives an empty list, and empty
         * items are skipped.
         */
        private List<String> parseListFromResource(String key) {
            List<String> ret = new ArrayList<>();
            try {
                String[] arr = ResourceUtils.getStringArray(key, null);
                if (arr != null && arr.length > 0) {
                    for (String value : arr) {
                        if (value != null && value.length() > 0) {
                            ret.add(value);
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
            return ret;
        }


        private void printDebugLog(String tag) {
            // The long string is built only when debug logging is on.
            if (Logger2.debug) {
                Logger2.e(TAG,
                        new StringBuilder(tag)
                                .append("mAbGroup=").append(mAbGroup).append("\n")
                                .append("mLGRitBanner=").append(mLGRitBanner).append("\n")
                                .append("mLGRitIdBanner=").append(mLGRitIdBanner).append("\n")
                                .append("mBannerRitWidth=").append(mBannerRitWidth).append("\n")
                                .append("mBannerRitHeight=").append(mBannerRitHeight).append("\n")
                                .append("mLGRitReward=").append(mLGRitReward).append("\n")
                                .append("mLGRitRewardAgain=").append(mLGRitRewardAgain).append("\n")
                                .append("mLGRitInterstitial=").append(mLGRitInterstitial).append("\n")
                                .append("mLGRitNative=").append(mLGRitNative).append("\n")
                                .append("mLGRitFallbackBanner=").append(mLGRitFallbackBanner).append("\n")
                                .append("mLGRitFallbackRitBanner=").append(mLGRitFallbackRitBanner).append("\n")
                                .append("mLGRitFallbackReward=").append(mLGRitFallbackReward).append("\n")
                                .append("mLGRitFallbackInterstitial=").append(mLGRitFallbackInterstitial).append("\n")
                                .append("mLGRitFallbackNative=").append(mLGRitFallbackNative).append("\n")
                                .append("mLGAdTimeout=").append(mLGAdTimeout).append("\n")
                                .append("mLGAdCacheCheckTimeMin=").append(mLGAdCacheCheckTimeMin).append("\n")
                                .append("mLGAdCacheCheckTimeMax=").append(mLGAdCacheCheckTimeMax).append("\n")
                                .append("mLGAdCacheCheckIncrementalTime=").append(mLGAdCacheCheckIncrementalTime).append("\n")
                                .toString());
            }
        }

        private void updateBannerRitInfo() {
            // With an empty banner list, mLGRitIdBanner keeps its previous value, which is null
            // before the first non-empty list.
            if (mLGRitBanner != null && mLGRitBanner.size() > 0) {
                List<String> ritArr = new ArrayList<>();
                BannerRitConfig bannerRitConfig;
                for (String rit : mLGRitBanner) {
                    bannerRitConfig = parseBannerRit(rit);
                    // Entries that fail to split or have an empty rit are left out of both the id
                    // list and the size maps.
                    if (bannerRitConfig != null && bannerRitConfig.rit != null && bannerRitConfig.rit.length() > 0) {
                        ritArr.add(bannerRitConfig.rit);
                        mBannerRitWidth.put(bannerRitConfig.rit, bannerRitConfig.width);
                        mBannerRitHeight.put(bannerRitConfig.rit, bannerRitConfig.height);
                    }
                }
                mLGRitIdBanner = ritArr;
            }
            BannerRitConfig bannerRitConfig;
            // The backup entry uses the same rit_width_height form. When it fails to split,
            // mLGRitFallbackRitBanner and the maps keep their previous values.
            bannerRitConfig = parseBannerRit(mLGRitFallbackBanner);
            if (bannerRitConfig != null && bannerRitConfig.rit != null && bannerRitConfig.rit.length() > 0) {
                mLGRitFallbackRitBanner = bannerRitConfig.rit;
                mBannerRitWidth.put(mLGRitFallbackRitBanner, bannerRitConfig.width);
                mBannerRitHeight.put(bannerRitConfig.rit, bannerRitConfig.height);
            }
        }
    }

    private LGOptAdConfigManager() {
    }

    public static class Holder {
        /**
         * Built when Holder is first loaded, which happens on the first getInstance call; class
         * initialization makes that a single creation.
         */
        private static final LGOptAdConfigManager INSTANCE = new LGOptAdConfigManager();

        private Holder() {
        }
    }

    public static final LGOptAdConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Replaces only the keys present in config on top of the current values, so repeated calls
     * accumulate. A Config is rebuilt from resources first if none exists.
     */
    public void parse(JSONObject config) {
        if (mAdConfig == null) {
            mAdConfig = new Config();
        }
        mAdConfig.parse(config);
    }

    /**
     * Returns "0" when the group is null or empty, so callers never see null.
     */
    public String getABTestGroup() {
        String ret;
        if (mAdConfig == null) {
            ret = "0";
        } else {
            if (TextUtils.isEmpty(mAdConfig.mAbGroup)) {
                ret = "0";
            } else {
                ret = mAdConfig.mAbGroup;
            }
        }
        return ret;
    }

    /**
     * The timing getters return Config's default constants only when there is no Config; otherwise
     * they return the resource or parsed value.
     */
    public int getAdCacheCheckTimeMin() {
        int ret;
        if (mAdConfig == null) {
            ret = Config.DEFAULT_AD_CACHE_CHECK_TIME_MIN;
        } else {
            ret = mAdConfig.mLGAdCacheCheckTimeMin;
        }
        return ret;
    }

    public int getAdCacheCheckIncrementalTime() {
        int ret;
        if (mAdConfig == null) {
            ret = Config.DEFAULT_AD_CACHE_CHECK_INCREMENTAL_TIME;
        } else {
            ret = mAdConfig.mLGAdCacheCheckIncrementalTime;
        }
        return ret;
    }

    public int getAdCacheCheckTimeMax() {
        int ret;
        if (mAdConfig == null) {
            ret = Config.DEFAULT_AD_CACHE_CHECK_TIME_MAX;
        } else {
            ret = mAdConfig.mLGAdCacheCheckTimeMax;
        }
        return ret;
    }

    public int getAdTimeOut() {
        int ret;
        if (mAdConfig == null) {
            ret = Config.DEFAULT_AD_TIME_OUT;
        } else {
            ret = mAdConfig.mLGAdTimeout;
        }
        return ret;
    }

    /**
     * Returns the rit-only ids, not the raw rit_width_height entries. It is null until a non-empty
     * banner list has been processed.
     */
    public List<String> getNormalRitBanner() {
        return mAdConfig == null ? null : mAdConfig.mLGRitIdBanner;
    }

    /**
     * Returns the rit part of the backup banner, which can be null when the backup entry did not
     * split into three parts.
     */
    public String getFallbackRitBanner() {
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackRitBanner;
    }

    /**
     * Reward, interstitial and native lists are returned as stored, with no splitting, and backup
     * strings default to "" from resources.
     */
    public List<String> getNormalRitReward() {
        return mAdConfig == null ? null : mAdConfig.mLGRitReward;
    }

    public String getFallbackRitReward() {
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackReward;
    }

    public List<String> getNormalRitRewardAgain() {
        return mAdConfig == null ? null : mAdConfig.mLGRitRewardAgain;
    }

    public List<String> getNormalRitInterstitial() {
        return mAdConfig == null ? null : mAdConfig.mLGRitInterstitial;
    }

    public String getFallbackRitInterstitial() {
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackInterstitial;
    }


    public List<String> getNormalRitNative() {
        return mAdConfig == null ? null : mAdConfig.mLGRitNative;
    }

    public String getFallbackRitNative() {
        return mAdConfig == null ? "" : mAdConfig.mLGRitFallbackNative;
    }

    /**
     * Only group "1" counts as a hit; the "0" default and any other value do not.
     */
    public boolean isHitOptAdTest() {
        String testGroup = getABTestGroup();
        return "1".equals(testGroup);
    }

    /**
     * Returns 0 for an unknown rit or a stored null value. Example: getRitBannerWidth("123") gives
     * 640 after the entry "123_640_100".
     */
    public int getRitBannerWidth(String rit) {
        int ret = 0;
        if (mAdConfig != null && mAdConfig.mBannerRitWidth != null) {
            Integer value = mAdConfig.mBannerRitWidth.get(rit);
            if (value != null) {
                ret = value;
            }
        }
        return ret;
    }

    /**
     * Same lookup as getRitBannerWidth, but in the height map.
     */
    public int getRitBannerHeight(String rit) {
        int ret = 0;
        if (mAdConfig != null && mAdConfig.mBannerRitHeight != null) {
            Integer value = mAdConfig.mBannerRitHeight.get(rit);
            if (value != null) {
                ret = value;
            }
        }
        return ret;
    }

    /**
     * Copies the width and height stored for orgRit to KsRit. If orgRit is unknown, null is
     * stored, and the size getters then return 0 for KsRit.
     */
    public void updateCPSBannerRitIdWidthHeight(String orgRit, String KsRit) {
        if (mAdConfig != null) {
            if (mAdConfig.mBannerRitHeight != null) {
                mAdConfig.mBannerRitHeight.put(KsRit, mAdConfig.mBannerRitHeight.get(orgRit));
            }
            if (mAdConfig.mBannerRitWidth != null) {
                mAdConfig.mBannerRitWidth.put(KsRit, mAdConfig.mBannerRitWidth.get(orgRit));
            }
        }
    }

    /**
     * A null target, a null list or an empty list gives false; matching uses exact string
     * equality.
     */
    private boolean isInList(String target, List<String> list) {
        if (target != null && list != null && list.size() > 0) {
            for (String ret : list) {
                if (target.equals(ret)) return true;
            }
        }
        return false;
    }

    public boolean checkCPRewardRitIdIsInConfig(String rit) {
        //第一批激励视频 是否在库里
        boolean inRewardList = isInList(rit, getNormalRitReward());
        //第二批激励视频 是否在库里
        boolean inRewardAgainList = isInList(rit, getNormalRitRewardAgain());
        // A rit is accepted if either reward list holds it.
        return inRewardList || inRewardAgainList;
    }

    public boolean checkCPInterstitialRitIdIsInConfig(String rit) {
        return isInList(rit, getNormalRitInterstitial());
    }

    /**
     * Checks the rit-only banner ids, so the argument must be a bare rit; a full rit_width_height
     * entry does not match.
     */
    public boolean checkCPBannerRitIdIsInConfig(String rit) {
        return isInList(rit, getNormalRitBanner());
    }

    /**
     * Returns the first non-empty id, which for lists built by parse is the first element. It
     * returns "" when the list is null or empty.
     */
    public String getAvailableNormalRitBanner() {
        List<String> normalRitBanner = getNormalRitBanner();
        if (normalRitBanner != null && normalRitBanner.size() > 0) {
            for (String it : normalRitBanner) {
                if (it != null && it.length() > 0) {
                    return it;
                }
            }
        }
        return "";
    }

    /**
     * Same first-non-empty rule as the banner version, applied to the raw reward list.
     */
    public String getAvailableNormalRitReward() {
        List<String> normalRitReward = getNormalRitReward();
        if (normalRitReward != null && normalRitReward.size() > 0) {
            for (String it : normalRitReward) {
                if (it != null && it.length() > 0) {
                    return it;
                }
            }
        }
        return "";
    }

    /**
     * Same rule for the second reward list; "" when it has no usable entry.
     */
    public String getAvailableNormalRitRewardAgain() {
        List<String> normalRitRewardAgain = getNormalRitRewardAgain();
        if (normalRitRewardAgain != null && normalRitRewardAgain.size() > 0) {
            for (String it : normalRitRewardAgain) {
                if (it != null && it.length() > 0) {
                    return it;
                }
            }
        }
        return "";
    }

    /**
     * Same rule for the interstitial list; "" when it has no usable entry.
     */
    public String getAvailableNormalRitInterstitial() {
        List<String> normalRitInterstitial = getNormalRitInterstitial();
        if (normalRitInterstitial != null && normalRitInterstitial.size() > 0) {
            for (String it : normalRitInterstitial) {
                if (it != null && it.length() > 0) {
                    return it;
                }
            }
        }
        return "";
    }
}
