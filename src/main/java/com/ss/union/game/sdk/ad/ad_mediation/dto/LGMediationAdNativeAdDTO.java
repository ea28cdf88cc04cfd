package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Request settings of native (feed) ads: how many to load in one request, at the expected size.
 */
public class LGMediationAdNativeAdDTO extends LGMediationAdBaseConfigAdDTO {
    public int adCount = 1;

    /**
     * The default size is 640x320, a 2:1 feed card.
     */
    public LGMediationAdNativeAdDTO() {
        expectedImageSize = new ExpectedImageSize(640, 320);
    }
}
