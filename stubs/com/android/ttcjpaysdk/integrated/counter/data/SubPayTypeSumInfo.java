/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean SubPayTypeSumInfo: the sub pay types of the new counter style and their banners.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SubPayTypeSumInfo implements CJPayObject, Serializable {
    public ArrayList<SubPayTypeInfo> sub_pay_type_info_list = new ArrayList<>();
    public ArrayList<String> voucher_msg_list = new ArrayList<>();
    public VoucherInfo voucher_info = new VoucherInfo();
    public HomePageBanner home_page_banner = new HomePageBanner();
    public String home_page_guide_text = "";
    public HashMap<String, String> bytepay_voucher_msg_map = new HashMap<>();

    public static class HomePageBanner implements CJPayObject, Serializable {
        public String btn_action = "";
        public String banner_text = "";
    }
}
