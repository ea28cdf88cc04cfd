/*
 * Tells the page whether Alipay can be used. The reply isSupport is true only when
 * AliPayInstallChecker reports the app installed and AliPayAuthManager reports its SDK available;
 * a missing host Context fails the call.
 */
package alvenix.bridge.methods

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.alipay.AliPayAuthManager
import app.alipay.AliPayInstallChecker

class IsAliPaySupportMethod : XCoreBridgeMethod() {
    override fun getName(): String
        = "isAliPaySupport"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("isAliPaySupport", "$name called with params $params")
        val context = getContextProviderFactory()?.provideInstance(Context::class.java) ?: run {
            onFailure(callback, 0, "context not provided in host")
            return
        }
        // && stops at the first false, so the SDK check is not made when the install check returns
        // false.
        onSuccess(callback, mapOf("isSupport" to (AliPayInstallChecker.isAlipayInstalled(
            context) && AliPayAuthManager.isAlipaySdkAvailable())), "success")
    }
}
