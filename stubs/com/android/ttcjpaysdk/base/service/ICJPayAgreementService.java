/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) agreement service: shows the
 * agreements of one group to the user.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

public interface ICJPayAgreementService {
    /** Shows the agreements (each with its name and template_url page); the callback may be null. */
    void startGaltaNorAgreementActivity(Context context, List<JSONObject> protocols, boolean showTitle,
                                        ICJPayServiceRetCallBack callback);
}
