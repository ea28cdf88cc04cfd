/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean Card: one saved bank card.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONObject;

public class Card implements CJPayObject, Serializable {
    public String icon_url = "";
    public String status = "";
    public String front_bank_code = "";
    public String front_bank_code_name = "";
    public String card_type_name = "";
    /** "1" a debit card, "2" a credit card. */
    public String card_type = "";
    public String msg = "";
    public VoucherInfo voucher_info = new VoucherInfo();
    public String bank_card_id = "";
    public int card_level;
    public String card_no_mask = "";
    public String card_no = "";
    public String need_pwd = "";
    public String need_send_sms = "";
    public String mobile_mask = "";
    public String mark = "";
    public ArrayList<JSONObject> user_agreement = new ArrayList<>();
    public String identity_verify_way = "";
}
