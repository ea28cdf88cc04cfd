/*
 * Bridge method gotoAlipayDownloadPage that opens the Alipay download page only when Alipay is not
 * already installed. It gets a Context from the host's contextProviderFactory and checks
 * installation through AliPayInstallChecker. It answers the callback once: failure if Alipay is
 * installed, if opening throws, or if no context is available, and success otherwise.
 */
package alvenix.bridge.methods

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.alipay.AliPayInstallChecker

class AlipayDownloadPageMethod : XCoreBridgeMethod() {
    override fun getName() = "gotoAlipayDownloadPage"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("gotoAlipayDownloadPage", "${getName()} called with params $params")

        // The returns inside these lambdas leave handle itself, so the final failure below runs
        // only when the factory or its Context is null.
        contextProviderFactory?.run {
            val context = provideInstance(Context::class.java)
            context?.let {
                // An installed app is reported as a failure with code 0 rather than a success, so
                // the page can see that nothing was opened.
                if (AliPayInstallChecker.isAlipayInstalled(it)) {
                    onFailure(callback, 0, "Alipay had been installed.")
                    Logger.d(TAG, "Alipay already installed.")
                    return
                } else {
                    // runCatching also covers the success callback and the logging, so any
                    // exception thrown there also ends in the failure callback.
                    runCatching {
                        AliPayInstallChecker.openAlipayDownload(it)
                        onSuccess(callback, linkedMapOf<String, Any?>(), "success")
                        Logger.d(TAG, "goto alipay download page success.")
                    }.onFailure {
                        onFailure(callback, 0, "Not found target activity.")
                        Logger.d(TAG, "goto alipay download page failed. not found target activity.")
                    }
                }
                return
            }
        }

        onFailure(callback, 0, "context not provided in host")
    }

    companion object {
        private const val TAG = "GotoAlipayDownloadPageMethod"
    }
}
