/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: the cashier hosts shared with the host app, read from new_galtanor_host_domain.
 */
package com.android.ttcjpaysdk.base.service.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import pay.base.json.parser.util.JsonUtils;

public class ReuseHostDomain implements CJPayObject {
    /** The bean read from the stored JSON text; an empty or broken text gives an empty bean. */
    public static ReuseHostDomain fromJson(String json) {
        ReuseHostDomain bean = JsonUtils.fromJson(json, ReuseHostDomain.class);
        return bean == null ? new ReuseHostDomain() : bean;
    }
}
