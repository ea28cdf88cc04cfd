package com.bytedance.ug.sdk.alvenix.api.model;

/**
 * One income entry: a reward amount with its money type, a display text and a link.
 */
public class IncomeInfo {
    private RewardMoney mRewardMoney;

    private String mText;

    private String mUrl;

    public RewardMoney getRewardMoney() {
        return mRewardMoney;
    }

    public String getText() {
        return mText;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setRewardMoney(RewardMoney rewardMoney) {
        mRewardMoney = rewardMoney;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

}
