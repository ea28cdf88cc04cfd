/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 service: opens a cashier web page. */
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public interface ICJPayH5Service {
    void startH5(H5ParamBuilder builder);
}
