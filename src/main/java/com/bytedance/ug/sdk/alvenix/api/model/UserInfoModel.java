/*
 * Holds a user's invite code and income entries parsed from JSON. extract reads invite_code with
 * optString, then builds one IncomeInfo per income_info_list element itself, taking the currency
 * from RewardParser.parseMoneyType instead of the rmb/cash check in IncomeInfo.extract.
 */
package com.bytedance.ug.sdk.alvenix.api.model;

import ads.utils.RewardParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoModel {

    private String mInviteCode;

    private List<IncomeInfo> mIncomeInfoList;

    public static UserInfoModel extract(JSONObject data) {
        if (data == null) {
            return null;
        }

        UserInfoModel model = new UserInfoModel();
        model.mInviteCode = data.optString("invite_code");

        JSONArray incomeInfoJSONArray = data.optJSONArray("income_info_list");
        // With no income_info_list array the list stays null, whereas an empty array gives an
        // empty list, so callers see two different empty cases.
        if (incomeInfoJSONArray == null) return model;

        List<IncomeInfo> list = new ArrayList<>();
        for (int i = 0; i < incomeInfoJSONArray.length(); i++) {
            try {
                // A non-object element makes this cast throw, and the catch below drops just that
                // element, as it does for any Throwable in the body: [obj, 3, obj] yields two
                // entries.
                JSONObject itemJsonObject = (JSONObject) incomeInfoJSONArray.get(i);
                IncomeInfo incomeInfo = new IncomeInfo();

                RewardMoney rewardMoney = new RewardMoney();
                rewardMoney.setAmount(itemJsonObject.optInt("amount"));
                rewardMoney.setMoneyType(RewardParser.parseMoneyType(itemJsonObject.optString("key")));
                incomeInfo.setRewardMoney(rewardMoney);
                incomeInfo.setText(itemJsonObject.optString("text"));
                incomeInfo.setUrl(itemJsonObject.optString("url"));
                list.add(incomeInfo);
            } catch (Throwable e) {
                // ignore
            }
        }

        model.setIncomeInfoList(list);
        return model;
    }

    public List<IncomeInfo> getIncomeInfoList() {
        return mIncomeInfoList;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    public void setIncomeInfoList(List<IncomeInfo> incomeInfoList) {
        mIncomeInfoList = incomeInfoList;
    }

    public void setInviteCode(String inviteCode) {
        mInviteCode = inviteCode;
    }
}
