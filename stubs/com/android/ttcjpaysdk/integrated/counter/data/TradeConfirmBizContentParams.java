/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean TradeConfirmBizContentParams: the biz content of a trade confirm request.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

public class TradeConfirmBizContentParams implements CJPayObject, Serializable {
    public String trade_no = "";
    public String out_trade_no = "";
    public int trade_amount;
    public int pay_amount;
    public String merchant_id = "";
    public String pay_type = "";
    public String process_info = "";
    public ArrayList<String> voucher_no_list = new ArrayList<>();
    public CardItem card_item;
    public String combine_type = "";
    public CreditItem credit_item;
    public RiskInfo risk_info;
}
