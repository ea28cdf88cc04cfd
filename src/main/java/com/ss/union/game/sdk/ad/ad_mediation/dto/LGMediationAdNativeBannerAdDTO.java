package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Request settings of a banner ad. allowShowCloseBtn lets the banner carry its own close button.
 */
public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {
    public boolean allowShowCloseBtn;

    /**
     * The default size is a 600x90 strip; callers usually set their own.
     */
    public LGMediationAdNativeBannerAdDTO() {
        expectedImageSize = new ExpectedImageSize(600, 90);
    }
}
