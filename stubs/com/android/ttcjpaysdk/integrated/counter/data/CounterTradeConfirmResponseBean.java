/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean CounterTradeConfirmResponseBean: the server's answer to a confirmed payment.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class CounterTradeConfirmResponseBean implements CJPayObject, Serializable {
    public Data data = new Data();

    public static class Data implements CJPayObject, Serializable {
        public PayParams pay_params = new PayParams();
    }

    public static class PayParams implements CJPayObject, Serializable {
        public String ptcode = "";
        public String trade_type = "";
        public ChannelData channel_data = new ChannelData();
    }

    public static class ChannelData implements CJPayObject, Serializable {
        public TradeInfo trade_info = new TradeInfo();
        public MerchantInfo merchant_info = new MerchantInfo();
        public String process_info = "";
        public ConfirmUserInfo user_info = new ConfirmUserInfo();
        public PayInfo pay_info = new PayInfo();
        public boolean need_resign_card;
        public NopwdGuideInfo nopwd_guide_info = new NopwdGuideInfo();
    }

    public static class TradeInfo implements CJPayObject, Serializable {
        public String trade_no = "";
        public String out_trade_no = "";
        public long trade_amount;
    }

    public static class MerchantInfo implements CJPayObject, Serializable {
        public String merchant_id = "";
        public String app_id = "";
    }

    public static class ConfirmUserInfo implements CJPayObject, Serializable {
        public String certificate_num = "";
        public String certificate_type = "";
        public String m_name = "";
        public String pwd_check_way = "";
        public String uid = "";
        public String real_check_type = "";
    }

    public static class PayInfo implements CJPayObject, Serializable {
        public String credit_pay_installment = "";
        public String decision_id = "";
    }

    public static class NopwdGuideInfo implements CJPayObject, Serializable {
        public boolean need_guide;
        public boolean is_checked;
    }
}
