/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) OCR service: bank card and ID card scans. */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

import java.util.Map;

public interface ICJPayOCRService {
    void startOCR(Context context, String merchantId, String appId, String rule, String trackBaseParam,
                  String riskParam, Map<String, String> hostParams, ICJPayServiceRetCallBack callback);

    void startOCRForIdCard(Context context, String merchantId, String appId, int compressSize, String trackBaseParam,
                           String riskParam, Map<String, String> hostParams, ICJPayServiceRetCallBack callback);

    void startOCRForIdentity(Context context, String merchantId, String appId, int compressSize, String trackBaseParam,
                             String riskParam, Map<String, String> hostParams, ICJPayServiceRetCallBack callback);
}
