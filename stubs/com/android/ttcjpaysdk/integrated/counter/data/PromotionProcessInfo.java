/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean PromotionProcessInfo: the promotion process the trade runs under.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class PromotionProcessInfo implements CJPayObject, Serializable {
    public String process_id = "";
}
