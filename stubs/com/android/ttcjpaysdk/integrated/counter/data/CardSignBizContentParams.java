/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean CardSignBizContentParams: the biz content of a card re-sign request.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class CardSignBizContentParams implements CJPayObject, Serializable {
    public String process_info = "";
    public String bank_card_id = "";
    public RiskInfo risk_info;
}
