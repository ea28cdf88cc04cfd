/*
 * Starts a QR scan for the bridge. It resolves the container's Context to an Activity, hands that
 * Activity to QrCode.execute and relays the scanner's result code and text to the caller's
 * callback. Each missing step reports one failure message and returns early, so onResult is
 * reached only once an Activity exists.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import android.app.Activity
import android.content.Context
import com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.bytedance.ies.xbridge.utils.ContextUtils2
import com.volcengine.mars.qrcode.QrCode

class HostOpenDependImpl : IHostOpenDepend {
    override fun scanCode(
        containerContext: XContextProviderFactory?,
        scanResultCallback: IHostOpenDepend.ScanResultCallback
    ) {
        val providerFactory = containerContext ?: run {
            scanResultCallback.onFailure("context is null")
            return
        }
        val realContext: Context = providerFactory.provideInstance(Context::class.java) ?: run {
            scanResultCallback.onFailure("context is null")
            return
        }
        val activity: Activity = ContextUtils2.getActivity(realContext) ?: run {
            scanResultCallback.onFailure("context can not convert to activity")
            return
        }
        QrCode.execute(activity, object : QrCode.ScanCallback {
            override fun onScanResult(code: Int, str: String?) {
                // A null scan text is passed on as an empty string.
                scanResultCallback.onResult(code, str ?: "")
            }

        })


    }
}
