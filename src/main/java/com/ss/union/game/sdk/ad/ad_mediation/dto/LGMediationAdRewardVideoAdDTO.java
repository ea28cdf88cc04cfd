/*
 * Reward video request settings adding user id, reward name, amount and media extra data; expected
 * size defaults to 1080 by 1920.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {

    public String userID;
    public String rewardName;
    public int rewardAmount;
    public String mediaExtra;
    public String mediaExtraKey;

    public LGMediationAdRewardVideoAdDTO() {
        expectedImageSize = new ExpectedImageSize(1080, 1920);
    }
}
