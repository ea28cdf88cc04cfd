/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) trade error bean: the code and
 * message of a failed cashier request.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CounterTradeErrorBean implements CJPayObject, Serializable {
    public String code = "";
    public String msg = "";
}
