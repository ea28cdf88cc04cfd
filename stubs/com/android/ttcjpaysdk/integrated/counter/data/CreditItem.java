/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean CreditItem: the instalment choice of a credit payment.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class CreditItem implements CJPayObject, Serializable {
    public String credit_pay_installment = "";
    public String decision_id = "";
}
