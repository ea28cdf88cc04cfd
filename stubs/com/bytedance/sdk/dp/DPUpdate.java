/*
 * Stand-in for the content SDK's DPUpdate (com.bytedance.sdk.dp), which can't be had: passes the
 * personal-recommendation switch to the SDK internals' IDPUpdate.
 */
package com.bytedance.sdk.dp;

public final class DPUpdate {
    private DPUpdate() {
    }

    public static void setPersonalRec(boolean enable) {
        IDPUpdate update = DPSdk.update();
        if (update != null) {
            update.setPersonalRec(enable);
        }
    }
}
