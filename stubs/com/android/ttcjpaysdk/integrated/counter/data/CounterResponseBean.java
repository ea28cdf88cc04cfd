/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) bean CounterResponseBean: the cashier's counter (checkout) data the server returns for a trade. Only its
 * type is used by the code in the build.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.io.Serializable;

public class CounterResponseBean implements CJPayObject, Serializable {
}
