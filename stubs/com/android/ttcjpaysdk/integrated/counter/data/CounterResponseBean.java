/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean CounterResponseBean: the cashier's counter (checkout) data the server returns for a trade.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONObject;

public class CounterResponseBean implements CJPayObject, Serializable {
    public Data data = new Data();
    public String process = "";
    public String source = "";
    public int payItemsShowNum;

    public static class Data implements CJPayObject, Serializable {
        public ArrayList<String> sorted_ptcodes = new ArrayList<>();
        public ArrayList<TypeItems> paytype_items = new ArrayList<>();
        public TradeInfo trade_info = new TradeInfo();
        public MerchantInfo merchant_info = new MerchantInfo();
        public JSONObject fe_metrics = new JSONObject();
        public CashdeskShowConf cashdesk_show_conf = new CashdeskShowConf();
        public String pay_source = "";

        /** A sign-and-pay order: the trade is paid and a withholding contract is signed with it. */
        public boolean isSignAndPay() {
            return "sign_and_pay".equals(pay_source);
        }
    }

    public static class TradeInfo implements CJPayObject, Serializable {
        public String trade_no = "";
        public long amount;
        public String trade_name = "";
        public StatInfo stat_info = new StatInfo();
    }

    public static class StatInfo implements CJPayObject, Serializable {
        public String scene = "";
    }

    public static class MerchantInfo implements CJPayObject, Serializable {
        public String app_id = "";
        public String merchant_id = "";
    }

    public static class CashdeskShowConf implements CJPayObject, Serializable {
        public int show_style;
        public int result_page_show_style;
        public long remain_time_s;
        public Theme theme = new Theme();
        public String confirm_btn_desc = "";
    }

    public static class Theme implements CJPayObject, Serializable {
        public String pay_type_msg_color = "";
        public String amount_color = "";
    }
}
