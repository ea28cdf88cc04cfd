/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean TypeItems: one pay type the counter offers (bytepay, alipay, wx, qrcode, cmb_net, dypay).
 * Only the fields the code reads and writes, named as the server's JSON names them.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.io.Serializable;
import java.util.ArrayList;

public class TypeItems implements CJPayObject, Serializable {
    public String ptcode = "";
    public PayTypeItemInfo paytype_item = new PayTypeItemInfo();
    public String icon_url = "";
    public int status;
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String mark = "";
    public ArrayList<String> mark_array = new ArrayList<>();
    public String need_pwd = "";
    public int sign_status;
    public String tips_msg = "";
}
