/*
 * Sends the reward SDK's GET and POST requests through NetRequests and turns each result into an
 * AlveNix NetResponse. Each request is first checked against RefreshBlockManager. It then gets
 * common and SDK query parameters from addCommonParams and an optional switch_app flag. Caller
 * headers are merged with environment and AlveNix headers, and the request path is matched against
 * SettingsManager.encryptPaths. After the call, failures are logged, the AB info cache is updated,
 * and duration and code are reported to both MonitorHelper and the app-log event channel. init
 * should run first; until it does, appConfig stays null and path matching stays on.
 */
package app.reward.network

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import app.alvenix.config.EventConfig
import app.config.BackendSwitch
import app.net.NetManager
import app.net.NetRequests
import i.g.a.c.rewardcache.RewardAbInfoCache
import app.reward.event.MonitorHelper
import com.bykv.vk.openvk.TTVfSdk
import com.bytedance.applog.Level
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowth.reward.utils.AdSdkUtil
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.ug.sdk.alvenix.api.AlveNixSDK
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import org.json.JSONObject
import java.util.HashMap
import java.util.regex.Pattern

object RewardNetworkHelper {

    /**
     * Set by init from the debug setting "disable_enc". When true, isPathMatched returns false for
     * every URL.
     */
    private var encryptionDisabled: Boolean = false
    /**
     * Set only by init and read only for media_extra. It is separate from RewardState.appConfig,
     * which supplies the media SDK versions.
     */
    private var appConfig: IAppConfig? = null

    /**
     * Failed HTTP calls are logged with their code. For successful ones, the body is parsed as
     * JSON and a nonzero error code is logged. A body that is not JSON throws inside the try and
     * is ignored. The logid is the first header whose name equals x-tt-logid, ignoring case, or
     * empty if there is none.
     */
    private fun logResponse(url: String, response: NetResponse) {
        if (!response.isSuccess) {
            Logger.e("RewardNetworkHelper", "http code: ${response.code}, logid: ${response.headers?.filterKeys { it.equals("x-tt-logid", true) }?.entries?.firstOrNull()?.value ?: ""} url: $url")
        } else {
            try {
                val errorCode = ResponseUtils.getIntErrorCode(JSONObject(response.content))
                if (errorCode != 0) {
                    Logger.e("RewardNetworkHelper", "error code: $errorCode logid: ${response.headers?.filterKeys { it.equals("x-tt-logid", true) }?.entries?.firstOrNull()?.value ?: ""} url: $url")
                }
            } catch (e: Throwable) {}
        }
    }

    /**
     * Only the path is matched, not the query. Pattern.matches needs the whole path to fit the
     * regex: "/api/.*" matches "/api/task" but "api/.*" does not. A bad regex or a null path
     * throws, and that is treated as no match.
     */
    private fun isPathMatched(url: String): Boolean {
        if (encryptionDisabled) return false
        val path = Uri.parse(url).path
        val encryptPaths = SettingsManager.encryptPaths
        return try {
            encryptPaths.any { Pattern.matches(it, path) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A blocked URL returns the fallback response at once, with no metrics or events. If
     * NetRequests returns null or anything throws before the assignment, NetResponse.DEFAULT is
     * returned.
     */
    fun executeGet(i: Int, url: String, map: Map<String, String>?): NetResponse {
        if (RefreshBlockManager.isUrlBlocked(url)) {
            return RefreshBlockManager.buildFallbackResponse()
        }

        // switch_app is appended after the common parameters, so it ends up last in the query.
        var requestUrl = addCommonParams(url, true)
        if (RewardState.switchApp) {
            val builder = Uri.parse(requestUrl).buildUpon()
            builder.appendQueryParameter("switch_app", "1")
            requestUrl = builder.build().toString()
        }

        Logger.d("RewardNetworkHelper", "get url:$requestUrl")
        var response = NetResponse.DEFAULT

        val start = SystemClock.elapsedRealtime()

        try {
            val headers = HashMap<String, String?>()
            map?.let { headers.putAll(it) }
            // Built headers are added after the caller's, so they win on a shared key: a caller
            // x-tt-env of "a" with PPE env "b" is sent as "b".
            headers.putAll(buildHeaders())

            // Matching uses the final URL, but the added query parameters do not change its path.
            val simpleResponse = NetRequests.getRequest(requestUrl, headers, isPathMatched(requestUrl))
            if (simpleResponse != null) {
                val headersJson = if (simpleResponse.headers?.isNotEmpty() == true) {
                    JSONObject(simpleResponse.headers).toString()
                } else ""

                response = NetResponse(
                    simpleResponse.success,
                    simpleResponse.code,
                    simpleResponse.message,
                    if (simpleResponse.data != null) simpleResponse.data else "",
                    headersJson,
                    simpleResponse.headers
                )

                RewardAbInfoCache.updateKeyInfo(simpleResponse)
            }

            logResponse(requestUrl, response)

            val responseLog = HashMap<String, String?>().apply {
                put("log_id", simpleResponse.headers?.filterKeys { it.equals("x-tt-logid", true) }?.entries?.firstOrNull()?.value ?: "")
                put("method", "get")
                put("code_str", response.code.toString())
                put("msg", response.msg ?: "")
                put("path", Uri.parse(requestUrl).path ?: "")
                put("url", requestUrl)
            }

            // Measured from before the headers were built, so it also covers header building and
            // logResponse. For example, start 1000 ms and now 1250 ms gives 250.
            val elapsedRealtime = SystemClock.elapsedRealtime() - start
            val responseMetric = HashMap<String, Double>().apply {
                put("duration", elapsedRealtime.toDouble())
                put("code", response.code.toDouble())
            }
            // GET and POST share this metric name and are told apart by the "method" field.
            MonitorHelper.instance.reportMetrics("alralin_alvenix_network_response", responseLog, responseMetric)

            // The event copies the string fields and adds duration and code as integers, while the
            // monitor gets them as doubles.
            val eventLog = JSONObject(responseLog).apply {
                put("duration", elapsedRealtime)
                put("code", response.code)
            }
            EventConfig.INSTANCE.onAppLogEvent("alralin_alvenix_network_response", eventLog)

        } catch (e: Exception) {
            Logger.e("RewardNetworkHelper", "exception executeGet():${e.message}")
            e.printStackTrace()
        }
        return response
    }

    /**
     * Follows the same steps as executeGet, except that the body is sent as JSON.
     */
    fun executePost(
        i: Int,
        url: String,
        json: JSONObject?,
        map: Map<String, String>?
    ): NetResponse {
        if (RefreshBlockManager.isUrlBlocked(url)) {
            return RefreshBlockManager.buildFallbackResponse()
        }

        var requestUrl = addCommonParams(url, true)
        if (RewardState.switchApp) {
            val builder = Uri.parse(requestUrl).buildUpon()
            builder.appendQueryParameter("switch_app", "1")
            requestUrl = builder.build().toString()
        }

        Logger.d("RewardNetworkHelper", "post url:$requestUrl, body : ${json?.toString() ?: ""}")
        val start = SystemClock.elapsedRealtime()

        // Copies only the top-level keys. Nested objects and arrays go in as they are, and a null
        // or empty body gives an empty map.
        val jsonParams = HashMap<String, Any>().apply {
            json?.takeIf { it.length() != 0 }?.let {
                val keys = it.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    put(key, it.opt(key))
                }
            }
        }

        var response = NetResponse.DEFAULT

        try {
            val headers = HashMap<String, String?>()
            map?.let { headers.putAll(it) }
            headers.putAll(buildHeaders())

            Logger.d("RewardNetworkHelper", "final header: $headers")

            val simpleResponse = NetRequests.postJsonRequest(requestUrl, jsonParams, headers, isPathMatched(requestUrl))
            if (simpleResponse != null) {
                val headersJson = if (simpleResponse.headers?.isNotEmpty() == true) {
                    JSONObject(simpleResponse.headers).toString()
                } else ""

                response = NetResponse(
                    simpleResponse.success,
                    simpleResponse.code,
                    simpleResponse.message,
                    if (simpleResponse.data != null) simpleResponse.data else "",
                    headersJson,
                    simpleResponse.headers
                )

                RewardAbInfoCache.updateKeyInfo(simpleResponse)
            }

            logResponse(requestUrl, response)

            val responseLog = HashMap<String, String?>().apply {
                put("log_id", simpleResponse.headers?.filterKeys { it.equals("x-tt-logid", true) }?.entries?.firstOrNull()?.value ?: "")
                put("method", "post")
                put("code_str", response.code.toString())
                put("msg", response.msg ?: "")
                put("path", Uri.parse(requestUrl).path ?: "")
                put("url", requestUrl)
            }

            val elapsedRealtime = SystemClock.elapsedRealtime() - start
            val responseMetric = HashMap<String, Double>().apply {
                put("duration", elapsedRealtime.toDouble())
                put("code", response.code.toDouble())
            }
            MonitorHelper.instance.reportMetrics("alralin_alvenix_network_response", responseLog, responseMetric)

            val eventLog = JSONObject(responseLog).apply {
                put("duration", elapsedRealtime)
                put("code", response.code)
            }
            EventConfig.INSTANCE.onAppLogEvent("alralin_alvenix_network_response", eventLog)

        } catch (e: Exception) {
            Logger.e("RewardNetworkHelper", "exception request executePost():${e.message}")
            e.printStackTrace()
        }
        return response
    }

    /**
     * Picks the boe host when useBoe is set, and returns whatever BackendSwitch.url gives for that
     * host.
     */
    fun getBaseUrl(): String? = BackendSwitch.url(
        if (RewardState.useBoe) "https://boe-reward-api.example"
        else "https://reward-api.example")

    /**
     * RewardState.context must be set, or the !! throws. appendQueryParameter does not replace
     * keys, so a URL that already has is_use_mediation will carry it twice.
     */
    fun addCommonParams(url: String, isApi: Boolean): String {
        var result = AppLogProxy.addNetCommonParams(RewardState.context!!, url, isApi, Level.L1)

        try {
            val currentAid = Uri.parse(result).getQueryParameter("aid")
            val targetAid = RewardState.appId

            // An aid already placed by the common params is overwritten with the app id from
            // RewardState; an absent or empty aid is left as is and no aid is added.
            if (!TextUtils.isEmpty(currentAid) && currentAid != targetAid) {
                result = UrlUtils.replace(result, "aid", targetAid)
            }
        } catch (e: Throwable) {}

        val params = HashMap<String, String?>().apply {
            put("alralin_alvenix_version_code", AlveNixSDK.VERSION_CODE.toString())
            put("alralin_alvenix_version_name", AlveNixSDK.VERSION_NAME)
            put("alralin_media_sdk_version_code", RewardState.appConfig?.getMediaVersionCode() ?: "")
            put("alralin_media_sdk_version_name", RewardState.appConfig?.getMediaVersionName() ?: "")
            // The version comes from TTVfSdk when AdSdkUtil.isOppo() is true, and from TTAdSdk
            // otherwise.
            put("alralin_ad_version", if (AdSdkUtil.isOppo()) TTVfSdk.getVfManager().sdkVersion else TTAdSdk.getAdManager().sdkVersion)

            // "true" only when both isMediationSdk and isUseMediation are true; with no adConfig
            // it is "false".
            val isMediationSdk = RewardState.adConfig?.let { it.isMediationSdk && it.isUseMediation } ?: false
            put("is_use_mediation", isMediationSdk.toString())

            // _csr=1 is added only while RewardState has ssr off.
            if (!RewardState.ssrEnabled) {
                put("_csr", "1")
            }
        }

        // Omitted when appConfig or its extra query is null; otherwise the value's toString() is
        // sent.
        appConfig?.getExtraQuery()?.let {
            params["media_extra"] = it.toString()
        }

        // params is a HashMap, so the order of the appended parameters is not fixed.
        Uri.parse(result).buildUpon().apply {
            params.forEach { (k, v) -> appendQueryParameter(k, v) }
            result = build().toString()
        }

        return result
    }

    fun init(context: Context, config: RewardConfig?) {
        appConfig = config?.redConfig?.appConfig
        // Only a real Boolean counts; a string such as "true" or a missing key leaves encryption
        // matching on.
        encryptionDisabled = (config?.redConfig?.debugSettings?.get("disable_enc") as? Boolean) ?: false
        NetManager.init(context.applicationContext)
    }

    /**
     * PPE and FE PPE headers can both apply; either one sets x-use-ppe to "1". An empty env string
     * skips its block. AlveNixHeaders are added last and override any header with the same name.
     */
    fun buildHeaders(): Map<String, String> = HashMap<String, String>().apply {
        if (RewardState.usePpe && RewardState.ppeEnv.isNotEmpty()) {
            put("x-use-ppe", "1")
            put("x-tt-env", RewardState.ppeEnv)
        }
        if (RewardState.useFePpe && RewardState.fePpeEnv.isNotEmpty()) {
            put("x-use-ppe", "1")
            put("x-tt-env-fe", RewardState.fePpeEnv)
        }
        putAll(AlveNixHeaders.getHeaders())
    }
}
