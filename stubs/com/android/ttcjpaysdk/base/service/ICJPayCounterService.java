/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) counter (cash desk) service. No implementation is registered
 * here, so the service manager gives null.
 */
package com.android.ttcjpaysdk.base.service;

import android.app.Activity;

public interface ICJPayCounterService {
    /** The union-pass page ended; the counter goes on with the pay. */
    void notifyUnionPassEnd(Activity activity);
}
