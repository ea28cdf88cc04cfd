/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) game counter style service.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedGameService extends ICJPayIntegratedStyleService {
}
