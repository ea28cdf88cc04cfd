/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean QuickPay: the saved bank cards channel and its bind-card promotion.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.io.Serializable;
import java.util.ArrayList;

public class QuickPay implements CJPayObject, Serializable {
    public ArrayList<Card> cards = new ArrayList<>();
    public String discount_bind_card_msg = "";
    public PromotionInfo promotion_info = new PromotionInfo();
    public String mark = "";
    public String title = "";
    public String sub_title = "";
    public String icon_url = "";
    public boolean is_hide_cards;
    public String enable_bind_card = "";

    public static class PromotionInfo implements CJPayObject, Serializable {
        public VoucherInfo plat_voucher_info = new VoucherInfo();
        public VoucherInfo voucher_info = new VoucherInfo();
        public String card_label = "";
        public String card_banner = "";
        public String card_banner_button_label = "";
    }
}
