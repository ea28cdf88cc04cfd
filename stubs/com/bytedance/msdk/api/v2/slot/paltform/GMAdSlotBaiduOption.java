/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMAdSlotBaiduOption: request settings for the
 * Baidu network inside mediation.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {
    private int downloadAppConfirmPolicy;
    private boolean showDialogOnSkip;
    private boolean useRewardCountdown;
    private boolean cacheVideoOnlyWifi;

    public int getDownloadAppConfirmPolicy() {
        return downloadAppConfirmPolicy;
    }

    public boolean isShowDialogOnSkip() {
        return showDialogOnSkip;
    }

    public boolean isUseRewardCountdown() {
        return useRewardCountdown;
    }

    public boolean isCacheVideoOnlyWifi() {
        return cacheVideoOnlyWifi;
    }

    public static class Builder {
        private final GMAdSlotBaiduOption option = new GMAdSlotBaiduOption();

        public Builder setDownloadAppConfirmPolicy(int policy) {
            option.downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder setShowDialogOnSkip(boolean show) {
            option.showDialogOnSkip = show;
            return this;
        }

        public Builder setUseRewardCountdown(boolean use) {
            option.useRewardCountdown = use;
            return this;
        }

        public Builder setCacheVideoOnlyWifi(boolean onlyWifi) {
            option.cacheVideoOnlyWifi = onlyWifi;
            return this;
        }

        public GMAdSlotBaiduOption build() {
            return option;
        }
    }
}
