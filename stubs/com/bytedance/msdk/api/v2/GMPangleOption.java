/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMPangleOption: settings for the Pangle
 * network inside mediation.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    private final boolean isPaid;
    private final boolean allowShowNotify;
    private final boolean allowShowPageWhenScreenLock;
    private final boolean isUseTextureView;
    private final String data;
    private final String keywords;
    private final int[] directDownloadNetworkType;

    private GMPangleOption(Builder b) {
        isPaid = b.isPaid;
        allowShowNotify = b.allowShowNotify;
        allowShowPageWhenScreenLock = b.allowShowPageWhenScreenLock;
        isUseTextureView = b.isUseTextureView;
        data = b.data;
        keywords = b.keywords;
        directDownloadNetworkType = b.directDownloadNetworkType;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public boolean isAllowShowPageWhenScreenLock() {
        return allowShowPageWhenScreenLock;
    }

    public boolean isUseTextureView() {
        return isUseTextureView;
    }

    public String getData() {
        return data;
    }

    public String getKeywords() {
        return keywords;
    }

    public int[] getDirectDownloadNetworkType() {
        return directDownloadNetworkType;
    }

    public static class Builder {
        private boolean isPaid;
        private boolean allowShowNotify = true;
        private boolean allowShowPageWhenScreenLock;
        private boolean isUseTextureView;
        private String data;
        private String keywords;
        private int[] directDownloadNetworkType;

        public Builder setIsPaid(boolean isPaid) {
            this.isPaid = isPaid;
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            this.allowShowNotify = allow;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            this.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setIsUseTextureView(boolean use) {
            this.isUseTextureView = use;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setKeywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption(this);
        }
    }
}
