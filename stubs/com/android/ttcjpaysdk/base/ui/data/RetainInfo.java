/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) data bean: what the keep
 * (retain) dialog says, as the server sends it: in the new style a list of rows, plain and bonus,
 * else one plain and one bonus text; its title and button texts, and whether it and the
 * other-verify button show.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;

public class RetainInfo implements CJPayObject {
    public boolean isNewStyle;
    public boolean show_retain_window;
    public boolean show_choice_pwd_check_way;
    public String title = "";
    public String retain_button_text = "";
    public String choice_pwd_check_way_title = "";
    public String retain_msg_text = "";
    public String retain_msg_bonus = "";
    public ArrayList<RetainMessageInfo> retain_msg_text_list = new ArrayList<>();
    public ArrayList<RetainMessageInfo> retain_msg_bonus_list = new ArrayList<>();
}
