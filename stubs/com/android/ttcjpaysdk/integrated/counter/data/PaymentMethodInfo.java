/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean PaymentMethodInfo: one
 * pay method (card, balance, credit, new card, third-party app) as the cashier lists it.
 * Only the fields the code reads and writes.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentMethodInfo implements CJPayObject, Serializable {
    /** "1" when the method can be used, "0" when it is shown greyed out. */
    public String status = "";
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String sub_title_icon = "";
    public String icon_url = "";
    public String mark = "";
    public ArrayList<String> mark_array = new ArrayList<>();
    public String card_no = "";
    public String bank_card_id = "";
    public int card_level;
    public String card_no_mask = "";
    public String card_type_name = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String card_add_ext = "";
    public boolean isChecked;
    public boolean isLoading;
    public boolean isShowLoading;
    /** quickpay, addcard, balance, creditpay, alipay, wx, ... */
    public String paymentType = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String mobile_mask = "";
    public String identity_verify_way = "";
    public String tt_mark = "";
    public String tt_title = "";
    public String tt_sub_title = "";
    public String tt_sub_title_icon = "";
    public String tt_icon_url = "";
    public boolean is_hide_cards;
    public boolean is_hide_merge_guide_section;
    public boolean is_sign_withholding;
    public int index;
    public Card card = new Card();
    public VoucherInfo voucher_info = new VoucherInfo();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public ArrayList<String> voucher_no_list = new ArrayList<>();
    public ArrayList<JSONObject> user_agreement = new ArrayList<>();
    public String standardRecDesc = "";
    public String standardShowAmount = "";
    public JSONObject retainInfo;
    public SubPayTypeInfo.PayTypeData pay_type_data = new SubPayTypeInfo.PayTypeData();
    public ArrayList<PaymentMethodInfo> subMethodInfo = new ArrayList<>();

    /** The method can be chosen now. */
    public boolean isCardAvailable() {
        return "1".equals(status);
    }

    /** A saved card that must be activated before it can pay. */
    public boolean isCardInactive() {
        return "2".equals(status);
    }
}
