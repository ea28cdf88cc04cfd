/*
 * Starts the DP content SDK. startSdk copies any internal settings already on the config into a
 * shared map, then sets that map and a log-parameter provider on the config. Next it initialises
 * and starts DPSdk and relays the start result to the caller's listener after logging it. The
 * shared map is returned by getExtraSettings and is never cleared, so entries accumulate across
 * calls.
 */
package i.g.a.c.reward

import android.app.Application
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.api.utils.NounSdkUtils

object DpSdkInitializer {
    private val extraSettings = HashMap<String, Any>()

    private fun notifyStartResult(callback: DPSdk.StartListener, success: Boolean, msg: String?) {
        NounLogger.e("start result=$success, msg=$msg")
        callback.onStartComplete(success, msg)
    }

    private fun buildLogParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        params["alralin_noun_api_version_code"] = Sdk.SDK_VERSION_CODE
        params["alralin_noun_api_version_name"] = Sdk.SDK_VERSION_NAME
        params["alralin_noun_version_code"] = 1036
        params["alralin_noun_version_name"] = "1.0.3.6"
        params["is_androidx"] = if (NounSdkUtils.isAndroidX()) 1 else 0
        params["is_plugin"] = if (NounSdkUtils.isRunningPlugin()) 1 else 0
        return params
    }

    fun getExtraSettings(): HashMap<String, Any> {
        return extraSettings
    }

    fun startSdk(
        application: Application,
        configName: String,
        config: DPSdkConfig,
        callback: DPSdk.StartListener,
    ) {
        config.internalSettings?.let { extraSettings.putAll(it) }
        config.setInternalSettings(extraSettings)
        // The provider builds a fresh map on each call with version values and 1/0 flags for
        // AndroidX and plugin mode.
        config.setLogParamsProvider { buildLogParams() }
        DPSdk.init(application, configName, config)
        DPSdk.start { success, msg -> notifyStartResult(callback, success, msg) }
    }

}
