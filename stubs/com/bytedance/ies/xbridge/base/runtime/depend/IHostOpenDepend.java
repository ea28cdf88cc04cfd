/*
 * Stands in for the xbridge runtime's host "open" contract
 * (com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend, can't be had): a QR scan for a page.
 */
package com.bytedance.ies.xbridge.base.runtime.depend;

import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;

public interface IHostOpenDepend {
    void scanCode(XContextProviderFactory containerContext, ScanResultCallback scanResultCallback);

    interface ScanResultCallback {
        void onResult(int code, String result);

        void onFailure(String message);
    }
}
