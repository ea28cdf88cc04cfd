/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean TradeQueryBean: the
 * server's answer to a trade query: its code and message and how the trade stands.
 * Only the fields the code reads, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;
import java.util.ArrayList;

public class TradeQueryBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
    public Data data = new Data();

    public static class Data implements CJPayObject, Serializable {
        public TradeInfo trade_info = new TradeInfo();
        /** The result page's rows: discounts and the pay methods used. */
        public ArrayList<PayInfo> payment_desc_infos = new ArrayList<>();
    }

    /** One row of the result page: a name, its description, and color_type "1" for a red one. */
    public static class PayInfo implements CJPayObject, Serializable {
        public String name = "";
        public String desc = "";
        public String color_type = "";
    }

    public static class TradeInfo implements CJPayObject, Serializable {
        public String trade_no = "";
        /** The pay type the trade was paid with (wx, alipay, bytepay, ...). */
        public String ptcode = "";
        /** SUCCESS once paid; PROCESSING, FAIL, TIMEOUT or CLOSED otherwise. */
        public String trade_status = "";
        public String trade_status_desc_msg = "";
        public long amount;
    }
}
