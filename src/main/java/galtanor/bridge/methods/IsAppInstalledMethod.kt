/*
 * Tells the bridge caller whether the app behind a URL scheme is installed, choosing a package
 * name from open_url and replying installed 1 or 0, or failing when open_url is empty.
 */
package galtanor.bridge.methods

import android.content.Context
import android.text.TextUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import app.pay.util.DisplayUtils
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

/**
 * check支付宝是否安装或微信是否安装
 */
@XBridgeMethod(name = "ttcjpay.isAppInstalled")
public class IsAppInstalledMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.isAppInstalled"
    override fun getName(): String {
        return methodName
    }

    override fun invokeBridge(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        val open_url = params.optString("open_url")
        // A missing open_url reads as empty and takes the failure path.
        if (!TextUtils.isEmpty(open_url)) {
            val appInstall =
                DisplayUtils.isAppInstalled(
                    context, if (TextUtils.equals(
                            "weixin://",
                            open_url
                        )
                    ) "com.tencent.mm" else if (TextUtils.equals(
                            "cmbmobilebank://",
                            open_url
                        )
                    ) "cmb.pb" else "com.eg.android.AlipayGphone"
                )
            val data = HashMap<String, Any>()
            try {
                // The flag is sent as an integer, not a boolean.
                data["installed"] = if (appInstall) 1 else 0
                callback.success(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val returnInfo = HashMap<String, Any>()
            try {
                returnInfo["errorMsg"] = "open_url is required"
                // The error code is the string "-1", not a number.
                returnInfo["errorCode"] = "-1"
                callback.fail(returnInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
