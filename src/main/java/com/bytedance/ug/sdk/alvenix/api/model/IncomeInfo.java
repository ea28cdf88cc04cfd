/*
 * Income entry holding a RewardMoney amount and currency plus a text and a URL. extract fills it
 * with opt reads, so absent fields give default values instead of throwing.
 */
package com.bytedance.ug.sdk.alvenix.api.model;

import org.json.JSONObject;

public class IncomeInfo {
    private RewardMoney mRewardMoney;

    private String mText;

    private String mUrl;

    /**
     * The income shown under the pendant: amount and currency ("key": "rmb"/"cash" for cash,
     * else coins), text and link; null for null input.
     */
    public static IncomeInfo extract(JSONObject data) {
        if (data == null) {
            return null;
        }
        IncomeInfo info = new IncomeInfo();
        RewardMoney rewardMoney = new RewardMoney();
        // optInt truncates a fractional amount, so 2.9 becomes 2.
        rewardMoney.setAmount(data.optInt("amount"));
        String key = data.optString("key");
        // Every other key, an absent one included, gives GOLD: {"amount":5,"key":"cash"} yields 5
        // RMB, while {"amount":5,"key":"coin"} yields 5 GOLD.
        rewardMoney.setMoneyType("rmb".equals(key) || "cash".equals(key) ? MoneyType.RMB : MoneyType.GOLD);
        info.setRewardMoney(rewardMoney);
        info.setText(data.optString("text"));
        info.setUrl(data.optString("url"));
        return info;
    }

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
