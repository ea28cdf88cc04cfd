/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMAdSlotSplash: the request settings of a splash ad (its load time-out in ms).
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash extends GMAdSlotBase {
    boolean splashPreLoad;
    int timeOut = 3000;
    int splashButtonType;

    public boolean isSplashPreLoad() {
        return splashPreLoad;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getSplashButtonType() {
        return splashButtonType;
    }

    public static class Builder extends GMAdSlotBase.Builder<Builder, GMAdSlotSplash> {
        public Builder() {
            super(new GMAdSlotSplash());
        }

        public Builder setSplashPreLoad(boolean preLoad) {
            slot.splashPreLoad = preLoad;
            return this;
        }

        public Builder setTimeOut(int timeOut) {
            slot.timeOut = timeOut;
            return this;
        }

        public Builder setSplashButtonType(int type) {
            slot.splashButtonType = type;
            return this;
        }
    }
}
