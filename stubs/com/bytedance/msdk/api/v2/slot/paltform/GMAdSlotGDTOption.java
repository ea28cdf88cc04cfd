/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMAdSlotGDTOption: request settings for the
 * GDT (Tencent) network inside mediation.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {
    private boolean autoPlayMuted = true;

    public boolean isAutoPlayMuted() {
        return autoPlayMuted;
    }

    public static class Builder {
        private final GMAdSlotGDTOption option = new GMAdSlotGDTOption();

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return option;
        }
    }
}
