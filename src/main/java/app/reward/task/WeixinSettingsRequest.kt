/*
 * Posts the device id to the settings endpoint and reports the weixin_type it returns to a
 * WeixinCallback on the main thread. run() makes the network call on whichever thread executes it,
 * but every report is posted through the main-looper handler. A weixin_type of 0, or a missing
 * one, counts as failure, so onWeixinType only ever receives a non-zero value.
 */
package app.reward.task

import ads.manager.AlveNixConfigManager
import app.config.BackendSwitch
import android.os.Handler
import android.os.Looper
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import org.json.JSONObject

class WeixinSettingsRequest(val callback: WeixinCallback) : Runnable {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Network or JSON exceptions thrown in run() are caught and reported through onFailure.
     */
    override fun run() {
        try {
        val requestBody = JSONObject()
        requestBody.put("rap_id", AlveNixConfigManager.getInstance().getDeviceId())
        // Uses a fixed host (through the backend switch), unlike SettingsFetcher, which builds the
        // same path from getBaseUrl().
        val netResponse = AlveNixConfigManager.getInstance().postRequest(
            20480,
            BackendSwitch.url("https://reward-api.csjplatform.com") + "/reward/customer/init/settings",
            requestBody
        )
        // 2.拿到responseString
        val response = if (netResponse.content.isNotEmpty()) netResponse else null
        if (response != null) {
            val result = JSONObject(response.content)
            // 3.看看响应码是否有错
            if (ResponseUtils.getIntErrorCode(result) == 0) {
                val data = result.optJSONObject("data")
                if (data != null) {
                    // optInt with default 0 also maps a non-numeric value to 0, which then takes
                    // the failure branch.
                    val weixinType = data.optInt("weixin_type", 0)
                    if (weixinType == 0) {
                        handler.post(object : Runnable {
                            override fun run() {
                                callback.onFailure()
                            }
                        })
                    } else {
                        // Carries the type to the main thread, where it reaches onWeixinType.
                        handler.post(WeixinTypeRunnable(weixinType, this))
                    }
                }
            } else {
                handler.post(object : Runnable {
                    override fun run() {
                        callback.onFailure()
                    }
                })
            }
        } else {
            handler.post(object : Runnable {
                override fun run() {
                    callback.onFailure()
                }
            })
        }
        } catch (e: Exception) {
            handler.post(object : Runnable {
                override fun run() {
                    callback.onFailure()
                }
            })
        }
    }

    class WeixinTypeRunnable(private val weixinType: Int, private val outer: WeixinSettingsRequest) : Runnable {
        override fun run() {
            outer.callback.onWeixinType(weixinType)
        }
    }
}
