/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: the aggregated-pay merchant info of the settings.
 */
package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayJhInfoBean implements CJPayObject {
}
