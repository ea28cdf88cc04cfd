/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) agreement page: opens the page of
 * the group's first agreement in the app's web page activity, through the H5 service.
 */
package com.android.ttcjpaysdk.base.h5;

import android.content.Context;

import com.android.ttcjpaysdk.base.service.ICJPayAgreementService;
import com.android.ttcjpaysdk.base.service.ICJPayServiceRetCallBack;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

import org.json.JSONObject;

import java.util.List;

public class CJPayAgreementServiceImpl implements ICJPayAgreementService {
    @Override
    public void startGaltaNorAgreementActivity(Context context, List<JSONObject> protocols, boolean showTitle,
                                               ICJPayServiceRetCallBack callback) {
        if (context == null || protocols == null || protocols.isEmpty()) {
            return;
        }
        String url = protocols.get(0).optString("template_url");
        if (url.isEmpty()) {
            return;
        }
        new CJPayH5ServiceImpl().startH5(new H5ParamBuilder().setContext(context).setUrl(url));
        if (callback != null) {
            callback.onResult(protocols.get(0).optString("name"), null);
        }
    }
}
