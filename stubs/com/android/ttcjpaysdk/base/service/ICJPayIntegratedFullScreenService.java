/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) full screen counter style service.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedFullScreenService extends ICJPayIntegratedStyleService {
}
