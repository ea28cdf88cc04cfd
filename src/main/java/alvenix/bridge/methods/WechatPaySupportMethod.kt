/*
 * Answers the isWechatPaySupport bridge call with whether WeChat Pay is supported, the WeChat type
 * reported by WxAuthManager, and a fixed SDK version string. A Context from the host's
 * contextProviderFactory is required. If it is missing, the callback gets a failure with code 0
 * and WxAuthManager is never queried.
 */
package alvenix.bridge.methods

import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager
import com.bytedance.ug.sdk.alvenix.utils.Logger

class WechatPaySupportMethod: XCoreBridgeMethod() {
    override fun getName() = "isWechatPaySupport"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("WXAuth", "$name called with params $params")

        // The safe call gives null when contextProviderFactory itself is null, so an unset factory
        // fails the same way as a missing Context.
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context != null) {
            // WxAuthManager.getOrCreate(context) is called once per key, and "openSdkVersion" is a fixed string, not
            // read from the SDK at runtime.
            val result = mutableMapOf<String, Any>(
                "isSupport" to WxAuthManager.getOrCreate(context).isWxPaySupported(),
                "wechat_type" to WxAuthManager.getOrCreate(context).getWeixinType(),
                // TODO Hard-code
                "openSdkVersion" to "com.tencent.mm.opensdk:wechat-sdk-android:6.8.0"
            )
            onSuccess(callback, result, "success")
            return
        }
        onFailure(callback, 0, "context not provided in host")
    }
}
