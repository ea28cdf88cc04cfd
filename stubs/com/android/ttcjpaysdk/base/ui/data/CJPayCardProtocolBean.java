/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) card protocol bean: one
 * agreement a user signs when binding a card, the group it is shown in, its name and its page.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CJPayCardProtocolBean implements CJPayObject, Serializable {
    public String group = "";
    public String name = "";
    public String template_url = "";
}
