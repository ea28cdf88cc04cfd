/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean SubPayTypeInfo: one sub pay type (bank_card, balance, credit_pay, income, new_bank_card).
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.io.Serializable;
import java.util.ArrayList;

public class SubPayTypeInfo implements CJPayObject, Serializable {
    public String sub_pay_type = "";
    public String status = "";
    public boolean home_page_show;
    public int index;
    public String icon_url = "";
    public String title = "";
    public String sub_title = "";
    public String mark = "";
    public String identity_verify_way = "";
    public PayTypeData pay_type_data = new PayTypeData();

    public static class PayTypeData implements CJPayObject, Serializable {
        public String bank_code = "";
        public VoucherInfo voucher_info = new VoucherInfo();
        public String card_add_ext = "";
        public String card_type = "";
        public ArrayList<String> voucher_msg_list = new ArrayList<>();
        public String standard_rec_desc = "";
        public String standard_show_amount = "";
        public boolean show_combine_pay;
        public ArrayList<CreditPayMethod> credit_pay_methods = new ArrayList<>();
    }

    public static class CreditPayMethod implements CJPayObject, Serializable {
        public boolean choose;
        public String installment = "";
        public VoucherInfo voucher_info = new VoucherInfo();
    }
}
