/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.api.IRewardInitCallback (not to be
 * had): the outcome of the reward SDK's init.
 */
package com.bytedance.pangrowth.reward.api;

public interface IRewardInitCallback {
    void onInitResult(boolean success);
}
