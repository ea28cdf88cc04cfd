/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings service: the cashier's
 * remote settings, here only the payment-field encryption type. The service manager hands one out only
 * when the app registers an implementation.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPaySettingService {
    /** The encryption type the settings choose (3: the SM engine, 20: the encrypt service's). */
    int getEncryptType();
}
