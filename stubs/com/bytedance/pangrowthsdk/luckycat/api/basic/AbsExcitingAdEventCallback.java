/*
 * Stand-in for the growth SDK's com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
 * (not to be had): the host's listener for the reward videos the reward SDK loads and shows, each
 * event with the ad slot (rit). Every event does nothing unless the host overrides it.
 */
package com.bytedance.pangrowthsdk.luckycat.api.basic;

public abstract class AbsExcitingAdEventCallback {
    public void onClickShowAd(String rit) {
    }

    public void onError(int code, String message) {
    }

    public void onRewardVideoAdLoad(String rit) {
    }

    public void onRewardVideoCached(String rit) {
    }

    public void onAdShow(String rit) {
    }

    public void onAdVideoBarClick(String rit) {
    }

    public void onAdClose(String rit) {
    }

    public void onVideoComplete(String rit) {
    }

    public void onVideoError(String rit) {
    }

    public void onSkippedVideo(String rit) {
    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, String rit) {
    }
}
