/*
 * Builds JSON payloads for ad request, load, show, callback and reward-verify events and hands
 * each one to one of two sinks. EventConfig.INSTANCE.onAppLogEvent receives flat objects.
 * AsyncEventSender.postEvent receives an envelope holding local_time_ms and a "params" value that
 * is itself a serialized JSON string. Most EventConfig-bound methods also tag the payload with an
 * SDK type read once from AdTypeUtils and cached. That cached value is the only state the methods
 * share, so they can be called in any order.
 */
package ad.showconfig

import app.alvenix.config.EventConfig
import app.reward.event.AsyncEventSender
import org.json.JSONException
import org.json.JSONObject
import com.alralin.nounsdk.api.utils.AdTypeUtils
import com.alralin.nounsdk.api.utils.AdSdkType

/**
 * 广告事件日志记录器
 */
object AdEventLogger {
    
    /**
     * 广告SDK类型，首次使用时解析
     */
    private val adSdkType: String by lazy {
        // Read on first access and then cached for the life of the object, so a later change in
        // what AdTypeUtils reports is not picked up; null and any unlisted type both become
        // "unknown".
        when (AdTypeUtils.getAdType()) {
            AdSdkType.MEDIATION -> "mediation"
            AdSdkType.OHAYOO -> "ohayoo"
            AdSdkType.OPEN -> "open"
            AdSdkType.OPPO -> "oppo"
            null -> "unknown"
            else -> "unknown"
        }
    }
    
    private fun putAdSdkType(json: JSONObject) {
        // JSONObject.put replaces an existing key, so whatever ad_sdk_type the object already
        // holds is overwritten with the cached value.
        json.put("ad_sdk_type", adSdkType)
    }
    
    /**
     * 报告广告展示失败
     */
    fun reportShowFailure(errorCode: Int, sdkErrorCode: Int, msg: String, rit: String) {
        // This payload nests three levels: data sits inside show_result, show_result is stored as
        // a string inside params, and params is stored as a string inside json, so a reader has to
        // parse twice to reach the error fields.
        val json = JSONObject()
        json.put("local_time_ms", System.currentTimeMillis())
        
        val params = JSONObject()
        params.put("rit", rit)
        
        val showResult = JSONObject()
        // Set to 0 whatever the error values are; the failure details travel only in data.
        showResult.put("code", 0)
        
        val data = JSONObject()
        data.put("sdk_error_code", sdkErrorCode)
        data.put("error_code", errorCode)
        data.put("error_msg", msg)
        
        showResult.put("data", data)
        params.put("show_result", showResult.toString())
        
        json.put("params", params.toString())
        
        AsyncEventSender.postEvent("ad_show", json)
    }
    
    /**
     * 广告展示事件
     */
    fun logAdShow(
        code: Int,
        rit: String,
        duration: Long,
        isAgain: Boolean,
        cacheHit: Boolean,
        isFirst: Boolean,
        adn: String,
        videoCached: Boolean,
        extra: JSONObject?
    ) {
        // Booleans are written as 1 or 0 so the event carries plain numbers.
        val paramsJson = JSONObject()
        try {
            paramsJson.put("code", code)
            paramsJson.put("rit", rit)
            paramsJson.put("duration", duration)
            paramsJson.put("is_again", if (isAgain) 1 else 0)
            paramsJson.put("hit_cache", if (cacheHit) 1 else 0)
            paramsJson.put("is_first", if (isFirst) 1 else 0)
            paramsJson.put("adn", adn)
            
            // hit_video requires both cacheHit and videoCached. videoCached alone, without a cache
            // hit, still reports no_hit.
            val cacheStatus = when {
                cacheHit && videoCached -> "hit_video"
                cacheHit -> "hit_obj"
                else -> "no_hit"
            }
            paramsJson.put("cache_status", cacheStatus)
            
            // Copied after the fixed keys, so an extra key named like code, rit or cache_status
            // replaces the value set above.
            extra?.let { p ->
                val keys = p.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    paramsJson.put(key, p.opt(key))
                }
            }
        } catch (e: JSONException) {
            // A JSONException stops the filling at the failing key, but the event is still sent
            // with the keys put before it.
            e.printStackTrace()
        }
        
        // Added after the caller's keys, so ad_sdk_type always reflects the resolved SDK type,
        // even if extra supplied that key.
        putAdSdkType(paramsJson)
        EventConfig.INSTANCE.onAppLogEvent("alralin_alvenix_exciting_ad_show", paramsJson)
    }
    
    /**
     * 广告加载事件
     */
    fun logAdLoad(
        code: Int,
        rit: String,
        duration: Long,
        cacheHit: Boolean,
        isPreload: Boolean,
        isFirst: Boolean,
        videoCached: Boolean
    ) {
        // Same shape as the show event, minus is_again, adn and extra, plus is_preload.
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("duration", duration)
            json.put("code", code)
            json.put("hit_cache", if (cacheHit) 1 else 0)
            json.put("is_preload", if (isPreload) 1 else 0)
            json.put("is_first", if (isFirst) 1 else 0)
            
            val cacheStatus = when {
                cacheHit && videoCached -> "hit_video"
                cacheHit -> "hit_obj"
                else -> "no_hit"
            }
            json.put("cache_status", cacheStatus)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("alralin_alvenix_exciting_ad_load", json)
    }
    
    /**
     * Banner加载开始
     */
    fun logBannerLoadStart(rit: String) {
        // Sends only rit and the SDK type; the start event has no code or duration.
        val json = JSONObject()
        try {
            json.put("rit", rit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("banner_ad_load_start", json)
    }
    
    /**
     * Banner加载完成
     */
    fun logBannerLoadFinish(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("banner_ad_load_finish", json)
    }
    
    /**
     * Express加载完成
     */
    fun logExpressLoadFinish(rit: String, code: Int, duration: Long, cacheHit: Boolean) {
        // Reports hit_cache only, with no cache_status, unlike the rewarded-ad load and show
        // events.
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
            json.put("hit_cache", if (cacheHit) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("express_ad_load_finish", json)
    }
    
    /**
     * Express展示
     */
    fun logExpressShow(rit: String, code: Int, cacheHit: Boolean, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("hit_cache", if (cacheHit) 1 else 0)
            json.put("duration", duration)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("express_ad_show", json)
    }
    
    /**
     * 激励视频加载
     */
    fun logInspireLoad(rit: String, isFirst: Boolean) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("is_first", if (isFirst) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_load", json)
    }
    
    /**
     * 激励视频验证成功
     */
    fun logInspireVerifySuccess(
        rit: String,
        isAgain: Boolean,
        isFirst: Boolean,
        adn: String,
        cacheHit: Boolean,
        videoCached: Boolean,
        extra: JSONObject?
    ) {
        // No ad_sdk_type is added here, so the payload carries one only if extra supplies it.
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("is_again", if (isAgain) 1 else 0)
            json.put("is_first", if (isFirst) 1 else 0)
            json.put("adn", adn)
            
            val cacheStatus = when {
                cacheHit && videoCached -> "hit_video"
                cacheHit -> "hit_obj"
                else -> "no_hit"
            }
            json.put("cache_status", cacheStatus)
            
            extra?.let { p ->
                val keys = p.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    json.put(key, p.opt(key))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        EventConfig.INSTANCE.onAppLogEvent("inspire_ad_verify_success", json)
    }
    
    /**
     * Screen加载开始
     */
    fun logScreenLoadStart(rit: String) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("screen_ad_load_start", json)
    }
    
    /**
     * Banner展示
     */
    fun logBannerShow(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Sent without ad_sdk_type, unlike the banner load start and finish events.
        EventConfig.INSTANCE.onAppLogEvent("banner_ad_show", json)
    }
    
    /**
     * Express加载开始
     */
    fun logExpressLoadStart(rit: String) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("express_ad_load_start", json)
    }
    
    /**
     * Screen加载完成
     */
    fun logScreenLoadFinish(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("screen_ad_load_finish", json)
    }
    
    /**
     * 广告请求
     */
    fun logAdRequest(rit: String) {
        // Uses the AsyncEventSender envelope rather than EventConfig, with params holding only
        // rit.
        val json = JSONObject()
        val params = JSONObject()
        params.put("rit", rit)
        json.put("params", params.toString())
        json.put("local_time_ms", System.currentTimeMillis())
        AsyncEventSender.postEvent("ad_request", json)
    }
    
    /**
     * Screen展示
     */
    fun logScreenShow(rit: String, code: Int, duration: Long) {
        val json = JSONObject()
        try {
            json.put("rit", rit)
            json.put("code", code)
            json.put("duration", duration)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        putAdSdkType(json)
        EventConfig.INSTANCE.onAppLogEvent("screen_ad_show", json)
    }
    
    /**
     * 广告展示空结果
     */
    fun logAdShowNoResult(rit: String) {
        val json = JSONObject()
        // local_time_ms is the device wall clock at the moment of the call.
        json.put("local_time_ms", System.currentTimeMillis())
        
        val params = JSONObject()
        params.put("rit", rit)
        // show_result is an empty string here, where reportShowFailure writes a serialized result
        // object.
        params.put("show_result", "")
        
        json.put("params", params.toString())
        AsyncEventSender.postEvent("ad_show", json)
    }
    
    /**
     * 广告回调
     */
    fun logAdCallback(rit: String) {
        // Same envelope as logAdRequest, posted under the ad_callback event name.
        val json = JSONObject()
        json.put("local_time_ms", System.currentTimeMillis())
        
        val params = JSONObject()
        params.put("rit", rit)
        
        json.put("params", params.toString())
        AsyncEventSender.postEvent("ad_callback", json)
    }
}
