/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) counter (checkout) activity:
 * the screen the counter's dialogs close or step back in. Nothing here pays.
 */
package com.android.ttcjpaysdk.integrated.counter.activity;

import android.support.v4.app.FragmentActivity;

public class CJPayCounterActivity extends FragmentActivity {
    /** Closes the counter: the user left without paying. */
    public void A() {
        finish();
    }

    /** Steps back to the previous panel. */
    public void D() {
        onBackPressed();
    }

    /** Closes the counter after the order timed out. */
    public void A2() {
        finish();
    }

    /** Closes the counter after a risk check stopped the payment. */
    public void d1() {
        finish();
    }
}
