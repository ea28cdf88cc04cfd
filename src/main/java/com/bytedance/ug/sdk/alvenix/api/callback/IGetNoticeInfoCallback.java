package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * Result of the notice query: a notice that the balance is to be cleared in some days, or none.
 */
public interface IGetNoticeInfoCallback {

    void onNoticeDestroyInfo(int day, String message);

    void onDismiss();
}
