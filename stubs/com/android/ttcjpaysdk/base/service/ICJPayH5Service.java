/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) H5 service: opens a cashier
 * web page. The service manager hands one out only when the app registers an implementation.
 */
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

public interface ICJPayH5Service {
    void startH5(H5ParamBuilder params);

    /** Opens the web cash desk for the order the params carry. */
    void startH5CashDesk(H5ParamBuilder params);
}
