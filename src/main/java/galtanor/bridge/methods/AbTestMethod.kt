/*
 * Answers a bridge call with the string value of one experiment setting, wrapped as
 * data.ab_setting_value, and unless the caller passes isExposure "0" also calls
 * SettingsReader.loadSetting for the same key.
 */
package galtanor.bridge.methods

import android.content.Context
import app.settings.ExperimentValue
import app.settings.SettingsReader
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import org.json.JSONException
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod

@XBridgeMethod(name = "ttcjpay.abTest")
public class AbTestMethod : BaseBridgeMethod() {

    private val methodName = "ttcjpay.abTest"
    override fun getName(): String {
        return methodName
    }

    override fun invokeBridge(
        context: Context,
        params: JSONObject,
        callback: ICJPayXBridgeCallback
    ) {
        val settingKey = params.optString("ab_setting_key")
        // A missing isExposure reads as an empty string, which is not "0", so loadSetting runs by
        // default.
        val isExposure = params.optString("isExposure")
        val result = HashMap<String, Any>()
        val data = JSONObject()
        try {
            val settingValue = ExperimentValue(settingKey, String::class.java, "").getValue(false)
            if ("0" != isExposure) {
                SettingsReader.loadSetting(settingKey)
            }
            data.put("ab_setting_value", settingValue)
            result["data"] = data
            callback.success(result)
        } catch (e: JSONException) {
            // Only JSONObject.put can throw here, and in that case the callback is never called.
            e.printStackTrace()
        }
    }
}
