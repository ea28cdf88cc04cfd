/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) security-loading service: the
 * risk-check loading screen, which can load its resources ahead of its first showing.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPaySecurityLoadingService {
    void preLoad(Context context);
}
