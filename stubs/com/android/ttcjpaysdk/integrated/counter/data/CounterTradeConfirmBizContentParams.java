/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean CounterTradeConfirmBizContentParams: the biz content of a pre-trade (create) request.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class CounterTradeConfirmBizContentParams implements CJPayObject, Serializable {
    public String trade_no = "";
    public String ptcode = "";
    public String ptcode_info = "";
}
