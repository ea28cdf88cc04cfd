/*
 * Sets up one monitoring client the first time AppMonitor is used, and forwards events to it. The
 * initializer registers the config and report endpoints under a single app id. It then builds
 * common parameters from AdConfig2 and DisplayUtils and initialises the monitor with them.
 * reportEvent looks up the instance by that same id. Any Throwable thrown during setup or
 * reporting is caught and dropped, so callers never get an exception from either step.
 */
package app.monitor

import app.pay.util.DisplayUtils
import com.bytedance.framwork.core.sdkmonitor.SDKMonitor
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import org.json.JSONObject

object AppMonitor {
    private const val AID = "YOUR_MONITOR_AID"
    private const val CONFIG_URL =
        "https://telemetry.example/monitor/appmonitor/v2/settings"
    private const val REPORT_URL = "https://telemetry.example/monitor/collect/"

    /**
     * Runs once, on the first access to AppMonitor. If AdConfig2.context is null at that
     * moment, no config or report URL is set and the monitor is not initialised.
     */
    init {
        try {
            AdConfig2.appContext?.let {
                SDKMonitorUtils.setConfigUrl(
                    AID.toString() + "",
                    listOf(CONFIG_URL)
                )
                SDKMonitorUtils.setDefaultReportUrl(
                    AID.toString() + "",
                    listOf(REPORT_URL)
                )
                val commonParams = JSONObject()
                commonParams.put("device_id", AdConfig2.did)
                commonParams.put("host_aid", AdConfig2.hostAid)
                // A null channel is stored as "unknown"; every other value goes in as read.
                commonParams.put("channel", AdConfig2.channel ?: "unknown")
                commonParams.put("sdk_version", DisplayUtils.getSdkVersion())
                commonParams.put("app_version", DisplayUtils.getAppVersion(it))
                commonParams.put("update_version_code", AdConfig2.updateVersionCode)
                SDKMonitorUtils.initMonitor(
                    it, AID.toString() + "",
                    commonParams, object : SDKMonitor.IGetExtendParams {})
            }
        } catch (ignored: Throwable) {
        }
    }

    @JvmStatic
    fun reportEvent(serviceName: String, metric: JSONObject?, category: JSONObject?, extra: JSONObject?) {
        try {
            // The lookup uses the same AID key as init, so events go to the instance configured
            // there.
            val instance = SDKMonitorUtils.getInstance(AID.toString() + "")
            instance.monitorEvent(serviceName, metric, category, extra)
        } catch (ignored: Throwable) {
        }
    }
}
