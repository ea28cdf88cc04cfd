/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean PayTypeItemInfo: the bytepay item's details: its channels, the user and the promotion process.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import org.json.JSONObject;

public class PayTypeItemInfo implements CJPayObject, Serializable {
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public UserInfo user_info = new UserInfo();
    public PromotionProcessInfo promotion_process = new PromotionProcessInfo();
    public JSONObject retain_info = new JSONObject();
}
