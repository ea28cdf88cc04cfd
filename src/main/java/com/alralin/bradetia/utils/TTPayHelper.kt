/*
 * Configures a payment cashier SDK singleton from EMInfo.config and runs payments through it. init
 * sets the monitor and starts the SDK before settings are fetched. pay then attaches request
 * params, a risk-data copy and a wrapping observer, and executes. The wrapper logs each callback,
 * forwards it to the caller's observer, and releases the SDK once a pay result with a code other
 * than 110 arrives.
 */
package com.alralin.bradetia.utils

import android.webkit.WebView
import app.config.SettingsManager
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayMonitor
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayUtils
import com.alralin.bradetia.init.EMInfo
import java.lang.ref.WeakReference
import org.json.JSONObject

object TTPayHelper {
  private const val TAG = "TTPayHelper"

  /**
   * This getter runs on every access, so each init or pay call re-applies context, aid and did
   * from the current config. A null config passes null IDs.
   */
  private val cjInstance: TTCJPayUtils
    get() = TTCJPayUtils.getInstance()
      .setContext(EMInfo.context)
      .setAid(EMInfo.config?.appId)
      .setDid(EMInfo.config?.did)
      .apply {
        // A first value of 1 selects server type 0 and 2 selects server type 2, both with the
        // second value as BOE env. Any other value, or a null pair, leaves the server type
        // untouched.
        val pair = EMInfo.config?.onPpeOrBoe()
        if (pair != null) {
          when (pair.first) {
            1 -> {
              setServerType(0).setBoeEnv(pair.second)
            }

            2 -> {
              setServerType(2).setBoeEnv(pair.second)
            }
          }
        }
      }

  /**
   * Built fresh on each access as a copy of the config's entries, so an absent config or riskInfo
   * yields an empty map.
   */
  private val riskInfo: Map<String, String>
    get() {
      val riskInfo = HashMap<String, String>()
      EMInfo.config?.riskInfo?.forEach { (k, v) ->
        riskInfo[k] = v
      }
      return riskInfo
    }

  fun init() {
    cjInstance
      .setMonitor(EMMonitor())
      .setIsUsingGecko(false)
      .setIsUsingTTNet(false)
      .init()
    // The cashier's remote settings (brand, loading, host domain, VIP) follow its start.
    SettingsManager.getInstance().fetchSettings("bradetia")
  }

  fun pay(params: Map<String, String>?, observer: TTCJPayObserver?) {
    cjInstance
      .setRequestParams(params)
      .setRiskInfoParams(riskInfo)
      .setObserver(EMObserver(observer))
      .execute()
  }

  class EMMonitor : TTCJPayMonitor {
    override fun monitorEvent(
      s: String?,
      jsonObject: JSONObject?,
      jsonObject1: JSONObject?,
      jsonObject2: JSONObject?
    ) {
      BradeTiaLog.d(TAG, "monitorEvent: $s, $jsonObject, $jsonObject1, $jsonObject2")
    }
  }

  class EMObserver(private val observer: TTCJPayObserver?) : TTCJPayObserver {
    override fun onEvent(s: String?, map: Map<String, String>?) {
      BradeTiaLog.d(TAG, "onEvent: $s, $map")
      observer?.onEvent(s, map)
    }

    override fun onPayCallback(ttcjPayResult: TTCJPayResult?) {
      BradeTiaLog.d(
        TAG,
        "onPayCallback: ${ttcjPayResult?.code}, ${ttcjPayResult?.describeContents()}, ${ttcjPayResult?.callBackInfo}"
      )
      // Code 110 is neither forwarded nor followed by a release. Any other code, including a null
      // result, reaches the caller first and then releases everything.
      if (ttcjPayResult?.code != 110) {
        observer?.onPayCallback(ttcjPayResult)
        TTCJPayUtils.getInstance().releaseAll()
      }
    }

    override fun onMonitor(s: String?, i: Int, jsonObject: JSONObject?) {
      BradeTiaLog.d(TAG, "onMonitor: $s, $i, $jsonObject")
      observer?.onMonitor(s, i, jsonObject)
    }

    override fun onWebViewInit(weakReference: WeakReference<WebView?>?) {
      BradeTiaLog.d(TAG, "onWebViewInit: $weakReference")
      observer?.onWebViewInit(weakReference)
    }
  }
}
