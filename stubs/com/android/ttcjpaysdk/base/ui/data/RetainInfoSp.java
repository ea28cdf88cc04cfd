/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) stored retain (keep) prompt
 * info: the trade it was shown for, its kind and the page it came from, kept as JSON.
 */
package com.android.ttcjpaysdk.base.ui.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class RetainInfoSp implements CJPayObject {
    public String trade_no;
    public String retain_type;
    public String retain_from;

    public RetainInfoSp(String tradeNo, String retainType, String retainFrom) {
        this.trade_no = tradeNo;
        this.retain_type = retainType;
        this.retain_from = retainFrom;
    }
}
