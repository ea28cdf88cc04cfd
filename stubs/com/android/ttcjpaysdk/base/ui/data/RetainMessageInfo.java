/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) data bean: one row of the
 * keep (retain) dialog: a small top-left line, the left amount or text (left_msg_type 2 = text), and
 * the right-hand text.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class RetainMessageInfo implements CJPayObject {
    public String top_left_msg = "";
    public int left_msg_type;
    /** 1: the voucher of this order, 2: the next one. */
    public int voucher_type;
    public String left_msg = "";
    public String right_msg = "";
}
