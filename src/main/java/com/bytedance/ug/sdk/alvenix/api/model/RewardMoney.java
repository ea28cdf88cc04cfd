package com.bytedance.ug.sdk.alvenix.api.model;

/**
 * An amount of one currency, with the text shown for it and the raw JSON it came from.
 */
public class RewardMoney {

    private int amount;
    private MoneyType moneyType;
    private String content;
    private String rawData;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public MoneyType getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(MoneyType moneyType) {
        this.moneyType = moneyType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }
}
