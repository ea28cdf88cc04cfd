/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) Douyin IM counter style service.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedDyImService extends ICJPayIntegratedStyleService {
}
