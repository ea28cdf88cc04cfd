/*
 * Base class for ad loaders: each load method and showTaskDialog does nothing, and so never calls
 * its callback, unless a subclass overrides it. Callers pass a placement string, a user data map
 * and a callback. The one method with a body, extraToJson, turns a string map into JSON.
 */
package app.reward.ad

import android.app.Activity
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback
import org.json.JSONArray
import org.json.JSONObject

abstract class AdBridge {
    open fun loadRewardAd(
            rit: String,
            width: Int,
            height: Int,
            userData: Map<String, String>,
            hideClose: Boolean,
            callback: StatusCallback?,
            activity: Activity?,
    ) {
    }

    open fun loadInterstitialAd(
            context: Activity, rit: String, userData: Map<String, String>, callback: IScreenAdCallback?
    ) {
    }

    open fun loadBannerAd(
            context: Activity,
            rit: String,
            userData: Map<String, String>,
            callback: IBannerAdCallback?,
    ) {
    }

    open fun loadSplashAd(
            context: Activity,
            rit: String,
            userData: Map<String, String>,
            timeout: Long,
            imageWidth: Int,
            imageHeight: Int,
            callback: ISplashAdLoadCallback,
    ) {
    }

    /**
     * Builds a JSON array string with one name/value object per map entry, so {"a":"1"} yields
     * [{},{"name":"a","value":"1"}]. Any exception is printed and an empty string is returned.
     */
    open fun extraToJson(extra: Map<String, String>): String {
        try {
            val arr = JSONArray()
            // the array always starts with an empty object
            arr.put(JSONObject())
            extra.keys.forEach {
                val obj = JSONObject()
                obj.put("name", it)
                obj.put("value", extra[it] ?: "")
                arr.put(obj)
            }
            return arr.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    open fun showTaskDialog(activity: Activity, callback: AdViewCallback?) {}
}
