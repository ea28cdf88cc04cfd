/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) ad request: the code id
 * (the ad unit), how many ads, the size the host accepts and the user data sent with the request.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int adCount = 1;
    private boolean supportDeepLink;
    private float expressViewAcceptedWidth;
    private float expressViewAcceptedHeight;
    private int imageAcceptedWidth;
    private int imageAcceptedHeight;
    private int orientation;
    private String userData;
    private TTAdLoadType adLoadType = TTAdLoadType.LOAD;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    /** The accepted width in dp: the express size, else the image size. */
    float acceptedWidthDp() {
        return expressViewAcceptedWidth > 0 ? expressViewAcceptedWidth : imageAcceptedWidth;
    }

    /** The accepted height in dp; 0 leaves the height to the ad. */
    float acceptedHeightDp() {
        return expressViewAcceptedHeight > 0 ? expressViewAcceptedHeight : imageAcceptedHeight;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressViewAcceptedWidth = widthDp;
            slot.expressViewAcceptedHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageAcceptedWidth = width;
            slot.imageAcceptedHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setUserData(String userData) {
            slot.userData = userData;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.adLoadType = type;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
