/* Stand-in for the content SDK's product (CPS) data listener (com.bytedance.sdk.dp.IDPNativeCpsDataListener), which can't be had. */
package com.bytedance.sdk.dp;

public interface IDPNativeCpsDataListener {
    /** The raw product search answer. */
    void onDPNativeDataLoad(String data);

    void onDPError(int code, String msg);
}
