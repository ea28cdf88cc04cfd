/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean PreTradeCreateParam: the pay type details a pre-trade request carries.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class PreTradeCreateParam implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public String business_scene = "";
    public String credit_pay_installment = "";
    public PromotionProcessInfo promotion_process;
    public String combine_type = "";
}
