/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean PayTypeInfo: the channels of the bytepay item: balance, saved cards and the sub pay types.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

public class PayTypeInfo implements CJPayObject, Serializable {
    public QuickPay quick_pay = new QuickPay();
    public Balance balance = new Balance();
    public ArrayList<String> pay_channels = new ArrayList<>();
    public SubPayTypeSumInfo sub_pay_type_sum_info = new SubPayTypeSumInfo();

    public static class Balance implements CJPayObject, Serializable {
        public String icon_url = "";
        public String status = "";
        public String title = "";
        public String sub_title = "";
        public String mark = "";
        public String need_pwd = "";
        public String mobile_mask = "";
        public String tt_mark = "";
        public String tt_title = "";
        public String tt_sub_title = "";
        public String tt_icon_url = "";
        public String identity_verify_way = "";
    }
}
