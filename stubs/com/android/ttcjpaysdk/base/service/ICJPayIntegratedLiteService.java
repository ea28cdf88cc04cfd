/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) lite counter style service.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedLiteService extends ICJPayIntegratedStyleService {
}
