/*
 * Stores remote game options in the "lg_game_option" SpUtils store and reads them back with
 * defaults. updateGameOption is the only caller of the private updateConfig: it writes the
 * "OtherConfig" object into the store and hands the "data" object to the ad config parsers. The
 * OtherConfig getters read the stored values, so they return their defaults until an update has
 * written them.
 */
package com.ss.union.game.sdk.core.base.config;

import app.util.SpUtils;

import org.json.JSONObject;

public class GameOptionConfig {
    public static final class GameOption {
        private static SpUtils getSp() {
            return SpUtils.getInstance("lg_game_option");
        }

        /**
         * A null config changes nothing. A missing "OtherConfig" key passes null, which
         * updateConfig ignores. A missing "data" key still passes null to both parsers, and
         * LGOptAdConfigManager then keeps its current values.
         */
        public static void updateGameOption(JSONObject config) {
            if (config != null) {
                OtherConfig.updateConfig(config.optJSONObject("OtherConfig"));
                JSONObject data = config.optJSONObject("data");
                LGOptAdConfigManager.getInstance().parse(data);
                AdnCheckConfigManager.parse(data);
            }
        }

        public static class OtherConfig {
            private static final String SP_KEY_ENABLE_CATCH = "SP_KEY_ENABLE_CATCH";
            private static final String SP_KEY_ENABLE_ADN_DETECT = "SP_KEY_ENABLE_ADN_DETECT";
            private static final String SP_KEY_IS_DISTRIBUTION = "SP_KEY_IS_DISTRIBUTION";
            private static final String SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE = "SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE";
            private static final String SP_KEY_ENABLE_SKIP_COUPON = "SP_KEY_ENABLE_SKIP_COUPON";

            /**
             * Defaults to true when nothing is stored, which matches the default used when the
             * JSON field is absent; the other flags default to false and the reward count to 1.
             */
            public static boolean enableAdnDetect() {
                return GameOption.getSp().getBoolean(SP_KEY_ENABLE_ADN_DETECT, true);
            }

            public static boolean enableSkipCoupon() {
                return GameOption.getSp().getBoolean(SP_KEY_ENABLE_SKIP_COUPON, false);
            }

            public static int getEachEpisodeReward() {
                return GameOption.getSp().getInt(SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE, 1);
            }

            public static boolean isDistribution() {
                return GameOption.getSp().getBoolean(SP_KEY_IS_DISTRIBUTION, false);
            }

            public static boolean isEnableCatch() {
                return GameOption.getSp().getBoolean(SP_KEY_ENABLE_CATCH, false);
            }

            /**
             * Each call rewrites all five keys, so a field missing from the JSON is stored as its
             * default and does not keep an earlier stored value.
             */
            private static void updateConfig(JSONObject config) {
                if (config != null) {
                    GameOption.getSp().putBoolean(SP_KEY_ENABLE_CATCH, config.optBoolean("enable_catch", false));
                    GameOption.getSp().putBoolean(SP_KEY_ENABLE_ADN_DETECT, config.optBoolean("enable_adn_detect", true));
                    GameOption.getSp().putBoolean(SP_KEY_ENABLE_SKIP_COUPON, config.optBoolean("enable_skip_coupon", false));
                    GameOption.getSp().putBoolean(SP_KEY_IS_DISTRIBUTION, config.optBoolean("is_distribution", false));
                    GameOption.getSp().putInt(SP_KEY_MAX_REWARD_EACH_SHORT_EPISODE, config.optInt("max_reward_each_short_episode", 1));
                }
            }
        }
    }
}
