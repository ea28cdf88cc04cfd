/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 service: opens a cashier
 * web page (customer service, cards, password, cash desk) in the cashier's H5 page activity.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public class CJPayH5ServiceImpl implements ICJPayH5Service {
    /** The cashier's H5 page; it reads the page's address from the "url" extra. */
    static final String WEB_ACTIVITY = "com.android.ttcjpaysdk.base.h5.CJPayH5Activity";

    @Override
    public void startH5(H5ParamBuilder params) {
        Context context = params == null ? null : params.getContext();
        String url = params == null ? null : params.getUrl();
        if (context == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent().setClassName(context, WEB_ACTIVITY).putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the web cash desk page; the stand-in hands the page no order data. */
    @Override
    public void startH5CashDesk(H5ParamBuilder params) {
        startH5(params);
    }
}
