/* Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) service answer: a response text and bytes. */
package com.android.ttcjpaysdk.base.service;

public interface ICJPayServiceRetCallBack {
    void onResult(String response, byte[] bytes);
}
