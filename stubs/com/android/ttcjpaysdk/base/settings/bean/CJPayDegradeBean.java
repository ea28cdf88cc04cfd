/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: the merchants
 * whose cashier pages fall back to H5 (the settings' galtanor_degrade list).
 */
package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;

public class CJPayDegradeBean implements CJPayObject {
    public ArrayList<DegradeInfo> degrade_infos = new ArrayList<>();

    /** One merchant's fallbacks, by cashier page. */
    public static class DegradeInfo implements CJPayObject {
        public String galtanor_merchant_id = "";
        public String galtanor_app_id = "";
        public String bdpay_merchant_id = "";
        public String bdpay_app_id = "";
        public boolean is_pay_use_h5;
        public boolean is_bdpay_use_h5;
        public boolean is_card_list_use_h5;
        public boolean is_balance_recharge_use_h5;
        public boolean is_balance_withdraw_use_h5;
    }
}
