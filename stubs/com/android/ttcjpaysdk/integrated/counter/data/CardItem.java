/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean CardItem: the card a confirmed card payment uses.
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;

public class CardItem implements CJPayObject, Serializable {
    public String bank_card_id = "";
    public String card_no = "";
    public String certificate_num = "";
    public String certificate_type = "";
    public String true_name = "";
}
