/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) button info bean: the texts
 * and the type of the buttons a cashier dialog shows, as the server sends them.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CJPayButtonInfo implements CJPayObject, Serializable {
    public String main_title = "";
    public String page_desc = "";
    public String button_desc = "";
    public String left_button_desc = "";
    public String right_button_desc = "";
    public String button_type = "";
}
