/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: the cashier's loading screen (its timeout in seconds), read from galtanor_loading_config.
 */
package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class CJPayLoadingConfig implements CJPayObject {
    public int loading_time_out;
}
