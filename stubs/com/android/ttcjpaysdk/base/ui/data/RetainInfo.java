/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) data bean: what the keep
 * (retain) dialog says, as the server sends it: in the new style a list of rows, plain and bonus,
 * else one plain and one bonus text.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;

public class RetainInfo implements CJPayObject {
    public boolean isNewStyle;
    public String retain_msg_text = "";
    public String retain_msg_bonus = "";
    public ArrayList<RetainMessageInfo> retain_msg_text_list = new ArrayList<>();
    public ArrayList<RetainMessageInfo> retain_msg_bonus_list = new ArrayList<>();
}
