package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Request settings of an interstitial-full ad, the replacement of the full-screen video request.
 */
public class LGMediationAdInterstitialFullAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;

    /**
     * Same portrait 1080x1920 default as the other full-screen DTOs.
     */
    public LGMediationAdInterstitialFullAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080, 1920);
    }
}
