/*
 * Deprecated full-screen video request settings; adds a user id and defaults the expected image
 * size to 1080 by 1920.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * @deprecated 此广告方式已经被废弃，请尽快更换迁移到 {@link LGMediationAdInterstitialFullAdDTO} 中来
 */
@Deprecated
public class LGMediationAdFullScreenVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;

    public LGMediationAdFullScreenVideoAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080, 1920);
    }
}
