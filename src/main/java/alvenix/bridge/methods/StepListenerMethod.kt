/*
 * Handles alvenixRegisterStepListener by registering a StatusListener with ManagerFacade that
 * pushes each new status to the page as an alvenixCurrentStepChange event, then answering the call
 * with the current status under count. The host must supply both an Activity, used for a debug
 * toast, and a WebView, the target of the pushed events. Whether the reply is success or failure
 * depends on ManagerFacade.isReady, but count is included either way.
 */
package alvenix.bridge.methods

import android.app.Activity
import android.webkit.WebView
import android.widget.Toast
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import setup.ManagerFacade
import setup.StatusListener
import org.json.JSONException
import org.json.JSONObject

class StepListenerMethod : XCoreBridgeMethod() {

    /**
     * Wraps the count as code 1, data.count and message "success", so a status of 120 reaches the
     * page as data.count 120; any exception while building or sending is swallowed, so a listener
     * call never throws.
     */
    private fun pushStepCount(stepCount: Int, webView: WebView) {
        try {
            val sendData = JSONObject()
            sendData.put("code", 1)
            val dataObj = JSONObject()
            dataObj.put("count", stepCount)
            sendData.put("data", dataObj)
            sendData.put("message", "success")
            JsBridge.sendEvent("alvenixCurrentStepChange", sendData, webView)
        } catch (ignored: Exception) {
        }
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: return onFailure(callback, 0, "activity not provided in host")
        val webView = contextProviderFactory?.provideInstance(WebView::class.java)
            ?: return onFailure(callback, 0, "webview not provided in host")

        // The listener captures this webView, so later status changes are sent to the page that
        // made this call.
        ManagerFacade.registerListener(object : StatusListener{
            override fun onStatusChanged(status: Int) {
                pushStepCount(status, webView)
                Logger.d("js-bridge", "当前步数：$status")
            }

        })

        val successParams: MutableMap<String, Any?> = mutableMapOf()
        try{
            successParams["count"] = ManagerFacade.getStatus()
        }catch (ex: JSONException) {
            ex.printStackTrace()
        }

        val config = AlveNixConfigManager.getInstance()
        if (config.isDebug) {
            Toast.makeText(activity, if (ManagerFacade.isReady()) "支持走路功能" else "不支持走路功能", Toast.LENGTH_SHORT).show()
        }

        // Failure is sent with code 0 and with count still filled in, so the page can read the
        // current value even when isReady is false.
        if (ManagerFacade.isReady()){
            onSuccess(callback, successParams, "success")
        } else {
            onFailure(callback, 0, "success", successParams)
        }
    }

    override fun getName(): String = "alvenixRegisterStepListener"
}
