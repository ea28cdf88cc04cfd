/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) integrated counter service:
 * the full cashier, which can load its resources ahead of the first payment.
 */
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;

public interface ICJPayIntegratedCounterService {
    void preLoad();

    /** The pay process now running. */
    CJPayProcessInfoBean getProcessInfo();
}
