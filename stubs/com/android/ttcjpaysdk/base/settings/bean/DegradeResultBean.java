/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: whether a
 * cashier page falls back to H5, and for which merchant and app.
 */
package com.android.ttcjpaysdk.base.settings.bean;

public class DegradeResultBean {
    public String merchantId = "";
    public String appId = "";
    public boolean isNeedDegrade;
}
