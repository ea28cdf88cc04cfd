/*
 * Answers the ttcjpay.getSettings bridge call with every setting SettingsManager holds, plus a
 * small "plugins" object that flags which optional capabilities are present in this build. invoke
 * reads the settings once. Only when they are non-null does it add the flags and reply with
 * success. Otherwise, or when anything throws, it replies with fail and an empty map.
 */
package galtanor.bridge.methods

import android.content.Context
import app.bridge.AdServiceProvider
import app.config.SettingsManager
import app.json.JsonUtils
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayOCRService
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONObject
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.getSettings")
class GetSettingsMethod(private val methodName: String = "ttcjpay.getSettings"): AdServiceProvider() {

    override fun getName(): String {
        return methodName
    }

    /**
     * True when CJPayServiceManager has an ICJPayOCRService registered, which is the same lookup
     * OcrMethod.invoke depends on before it starts any scan.
     */
    private fun hasOcrService(): Boolean {
        return CJPayServiceManager.getInstance().getIService(ICJPayOCRService::class.java) != null
    }

    /**
     * Detects the certification SDK by loading its manager class by name, so no compile-time
     * dependency is needed; any failure to load counts as absent.
     */
    private fun hasBytedCertSdk(): Boolean {
        return try {
            Class.forName("com.ss.android.bytedcert.manager.BytedCertManager")
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun invoke(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback) {
        val ret = HashMap<String, Any>()

        try {
            val manager: SettingsManager = SettingsManager.getInstance()
            val settings = manager.getAllSettings()

            if (settings != null) {
                ret["data"] = settings
                val plugins = JSONObject()
                // Flags are sent as 1 or 0 rather than booleans. For example, an OCR service with
                // no cert class gives {"ocr":1,"face_verify":0}.
                JsonUtils.put(plugins, "ocr", if (hasOcrService()) 1 else 0)
                JsonUtils.put(plugins, "face_verify", if (hasBytedCertSdk()) 1 else 0)
                ret["plugins"] = plugins

                callback.success(ret)
                return
            }

            if(SettingsManager.getInstance().getAllSettings() == null ) {
                callback.fail(ret)
            }
        } catch (e: Exception) {
            callback.fail(ret)
        }
    }
}
