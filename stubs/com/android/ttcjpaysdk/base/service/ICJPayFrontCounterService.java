/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) front counter service: the
 * light cashier shown in front of a page, which can load its resources ahead of the first payment.
 */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayFrontCounterService {
    void preLoad();
}
