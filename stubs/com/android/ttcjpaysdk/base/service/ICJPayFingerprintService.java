/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) fingerprint service: whether
 * the user turned on fingerprint payment on this device.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;

public interface ICJPayFingerprintService {
    boolean isLocalEnableFingerprint(Context context, String uid, boolean checkSystem);
}
