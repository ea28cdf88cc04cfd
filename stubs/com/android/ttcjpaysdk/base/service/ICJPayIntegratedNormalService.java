/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) normal (half screen) counter style service.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedNormalService extends ICJPayIntegratedStyleService {
}
