/*
 * Members shared by every mediation ad type in this package: eCPM info from the SDK, a pre-eCPM
 * string, and an enum that maps click-action codes to named types.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import com.bytedance.msdk.api.GMAdEcpmInfo;

public interface LGMediationAdBaseAd {

    GMAdEcpmInfo getEcpm();

    String getPreEcpm();

    enum InteractionType {
        BROWSER(2),//打开浏览器
        LANDING_PAGE(3),//打开着陆页
        DOWNLOAD(4),//下载
        DIAL(5),//拨打电话
        UNKNOWN(-1);

        /**
         * Maps a raw code back to its constant; for example, 4 gives DOWNLOAD. Any code outside 2
         * to 5, including -1, falls to UNKNOWN.
         */
        public static InteractionType getType(int index) {
            switch (index) {
                case 2:
                    return BROWSER;
                case 3:
                    return LANDING_PAGE;
                case 4:
                    return DOWNLOAD;
                case 5:
                    return DIAL;
                default:
                    return UNKNOWN;
            }
        }

        public int index;

        InteractionType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
