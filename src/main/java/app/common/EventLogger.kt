/*
 * Reports analytics events. logEvent adds a fixed set of shared fields to the given JSON: version
 * values, runtime flags, app type, first-launch state, screen size and A/B ids. It then passes the
 * JSON to AppLog and writes it to the debug log. uploadDramaLog forwards drama logs to the SDK
 * factory.
 */
package app.common

import app.boot.AbManager
import app.boot.BootSettingsManager
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPDramaLog
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.api.utils.NounSdkUtils
import org.json.JSONObject

/**
 * 事件上报统一出口：补充公共字段后调用 AppLog 并打印 NounLogger 日志。
 */
object EventLogger {

    fun uploadDramaLog(log: DPDramaLog?) {
        // A null log is dropped, and so is any log sent while the SDK factory returns null.
        if (log == null) return
        if (DPSdk.factory() != null) {
            DPSdk.factory().uploadDramaHomeLog(log)
        }
    }

    fun logEvent(eventName: String, params: JSONObject? = null) {
        // The caller's params object is changed in place, and each shared key overwrites any
        // caller value with the same name.
        val jsonObject = params ?: JSONObject()
        jsonObject.put("alralin_alvenix_version", "1.0.1.0")
        jsonObject.put("alralin_noun_version", "1.0.1.0")
        jsonObject.put("alralin_noun_version_code", 1036)
        jsonObject.put("alralin_noun_version_name", "1.0.3.6")
        jsonObject.put("alralin_noun_api_version_code", Sdk.SDK_VERSION_CODE)
        jsonObject.put("alralin_noun_api_version_name", Sdk.SDK_VERSION_NAME)
        jsonObject.put("is_androidx", if (NounSdkUtils.isAndroidX()) 1 else 0)
        jsonObject.put("is_plugin", if (NounSdkUtils.isRunningPlugin()) 1 else 0)
        jsonObject.put("app_type", BootSettingsManager.settings.appType)
        // This is 1 while the stored launch count is still 0 or 1.
        jsonObject.put("is_first_launch", if (LaunchCounter.isFirstLaunch()) 1 else 0)
        jsonObject.put("device_resolution", "${UIUtils.getScreenWidth()}x${UIUtils.getScreenHeight()}")
        jsonObject.put("noun_ab_vids", AbManager.abInfos)
        AppLog.onEventV3(eventName, jsonObject)
        NounLogger.d("NounEvent", "event: $eventName==$jsonObject")
    }
}
