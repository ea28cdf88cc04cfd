/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) RewardItem: the outcome of a reward check.
 */
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}
