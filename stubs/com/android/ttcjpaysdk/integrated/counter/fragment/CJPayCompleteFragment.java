/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) pay-complete panel: only the
 * listener its result views call back on.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment;

public class CJPayCompleteFragment {
    /** What the panel's result views ask of it: close as done, or query the trade again. */
    public interface a_2 {
        void completePay();

        void retry();
    }
}
