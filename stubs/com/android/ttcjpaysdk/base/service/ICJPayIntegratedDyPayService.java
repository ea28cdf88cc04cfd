/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) Douyin pay counter style service.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayIntegratedDyPayService extends ICJPayIntegratedStyleService {
}
