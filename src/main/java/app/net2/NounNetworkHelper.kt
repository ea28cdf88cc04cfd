/*
 * Sends GET and POST calls through NetRequests with shared URL parameters and environment headers,
 * and wraps the raw result in a NetResponse. Both execute methods take the same path.
 * addCommonParams rewrites the URL, and caller headers are merged with getEnvHeaders.
 * isPathMatched picks the request flag. The raw response then feeds AbManager, error logging, a
 * network event and ServerTime. Exceptions are caught inside each method, which returns the
 * NetResponse built so far, or NetResponse.DEFAULT if none was built.
 */
package app.net2

import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import app.boot.AbManager
import app.boot.SettingsManager
import app.common.AppContext
import app.common.EventLogger
import app.common.ServerTime
import app.config.BackendSwitch
import app.net.NetRequests
import i.g.a.c.net.NetworkResponse
import com.bytedance.applog.AppLog
import com.bytedance.applog.Level
import com.bytedance.sdk.dp.settings.DPGlobalSettings
import com.bytedance.ug.sdk.alvenix.api.model.NetResponse
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.utils.NounPropertiesUtils
import noun.settings.PpeHeaderSettings
import org.json.JSONObject
import java.util.regex.Pattern

object NounNetworkHelper {

    /**
     * Finds the timestamp header, ignoring case, and passes its first value to ServerTime only
     * when that value parses as a Long. A missing or non-numeric header changes nothing.
     */
    private fun recordServerTime(
        localElapsed: Long,
        responseHeader: Map<String, String>?
    ) {
        val result: Map<String, String>? =
            responseHeader?.filter { it.key.equals("x-tt-alvenix-ts", true) }
        val logIdValue = result?.values?.firstOrNull()
        logIdValue?.toLongOrNull()?.let { ServerTime.updateServerTime(localElapsed, it) }
    }

    /**
     * Header names are matched ignoring case, and the first matching value is returned. A null map
     * or a missing header gives an empty string, so callers can concatenate the result directly.
     */
    private fun logIdOf(responseHeader: Map<String, String>?): String {
        return responseHeader?.filter { it.key.equals("x-tt-logid", true) }?.values?.firstOrNull() ?: ""
    }


    /**
     * An unsuccessful HTTP result logs its status code. A successful one is parsed as JSON and
     * logged only when its error code is not 0. A body that is not JSON is swallowed, so nothing
     * is logged for it.
     */
    private fun logResponseError(urlWrapper: String, response: NetResponse) {
        if (!response.isSuccess) {
            val logId = logIdOf(response.headers)
            Logger.e(
                "RewardNetworkHelper",
                "http code: " + response.code + ", logid: " + logId + " url: " + urlWrapper
            )
        } else {
            try {

                val json = JSONObject(response.content)

                val code = ResponseUtils.getIntErrorCode(json)
                if (code != 0) {
                    val logId = logIdOf(response.headers)
                    Logger.e(
                        "RewardNetworkHelper",
                        "error code: " + code + " logid: " + logId + " url: " + urlWrapper
                    )
                }
            } catch (ignore: Throwable) {
            }
        }
    }

    /**
     * Gives the last argument passed to NetRequests: true when the URL path fully matches any
     * regex in the settings list encryptPathList. Pattern.matches needs the whole path to match,
     * so /api/.* matches /api/x but not /v1/api/x. An invalid pattern or a URL without a path
     * throws inside the loop, is caught, and gives false.
     */
    private fun isPathMatched(urlString: String): Boolean {
        val uri = Uri.parse(urlString)
        val path = uri.path
        val pathPatterns = SettingsManager.settings.encryptPathList

        try {
            for (pat in pathPatterns) {
                if (Pattern.matches(pat, path)) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sends a GET with common query parameters added and returns the wrapped response. On an
     * exception the stack trace is printed and the response built so far is returned.
     */
    fun executeGet(requestType: Int, url: String, header: Map<String, String>?): NetResponse {
        val urlWrapper = addCommonParams(url, true)

        Logger.d(
            "NounNetworkHelper",
            "get url:%s".format(
                urlWrapper
            )
        )


        var response = NetResponse.DEFAULT
        var rawResponse: NetworkResponse<String>? = null;
        val start = SystemClock.elapsedRealtime()
        try {
            val finalHeader = hashMapOf<String, String>()
            header?.let {
                finalHeader.putAll(it)
            }

            // Environment headers are put after the caller's, so when both have the same key the
            // environment value wins.
            finalHeader.putAll(getEnvHeaders())

            rawResponse = NetRequests.getRequest(urlWrapper, finalHeader, isPathMatched(urlWrapper))
            if (rawResponse != null) {
                // Headers are also kept as a JSON string. A null or empty map becomes an empty
                // string rather than "{}".
                val headerString =
                    if (rawResponse.headers.isNullOrEmpty()) "" else JSONObject(rawResponse.headers).toString()
                // A null body becomes an empty string, so the wrapped content is never null.
                response = NetResponse(
                    rawResponse.success,
                    rawResponse.code,
                    rawResponse.message,
                    rawResponse.data ?: "",
                    headerString,
                    rawResponse.headers
                )

                // update ab
                AbManager.updateFromResponse(rawResponse)
            }
            logResponseError(urlWrapper, response)
            val logID = logIdOf(rawResponse!!.headers)
            // The event carries log id, method, status code, message, path and full URL as
            // strings. Duration in milliseconds and code are then added as numbers on the JSON
            // object.
            val attr = hashMapOf<String, String>(
                "log_id" to logID,
                "method" to "get",
                "code_str" to "${response.code}",
                "msg" to (response.msg ?: ""),
                "path" to Uri.parse(urlWrapper).path.orEmpty(),
                "url" to urlWrapper,
            )
            val duration = SystemClock.elapsedRealtime() - start
            val metrics = hashMapOf<String, Double>(
                "duration" to duration.toDouble(),
                "code" to response.code.toDouble()
            )
            val logObj = JSONObject(attr as Map<Any?, Any?>)
            logObj.put("duration", duration)
            logObj.put("code", response.code)
            EventLogger.logEvent("noun_network_response", logObj)

            recordServerTime(duration, rawResponse?.headers)

        } catch (e: Exception) {
            Logger.e("NounNetworkHelper", "exception executeGet():" + e.message)
            e.printStackTrace()
        }
        return response
    }

    /**
     * Same flow as executeGet. The body's top-level keys are copied into a map and sent as a form
     * when isForm is true, and as JSON by default.
     */
    fun executePost(
        requestType: Int,
        url: String,
        body: JSONObject?,
        header: Map<String, String>?,
        isForm: Boolean = false
    ): NetResponse {
        val urlWrapper = addCommonParams(url, true)

        Logger.d(
            "NounNetworkHelper",
            "post url:$urlWrapper, body : ${body?.toString() ?: ""}"
        )
        val start = SystemClock.elapsedRealtime()
        val postParam = hashMapOf<String, Any>()
        // A null or empty body sends an empty parameter map. Nested JSON values are copied as they
        // are, not flattened.
        if (body != null && body.length() != 0) {
            val keys = body.keys()
            while (keys.hasNext()) {
                val key = keys.next()

                postParam[key] = body.opt(key)
            }
        }
        var response = NetResponse.DEFAULT
        var rawResponse: NetworkResponse<String>? = null
        try {
            val finalHeader = hashMapOf<String, String>()
            header?.let {
                finalHeader.putAll(it)
            }

            finalHeader.putAll(getEnvHeaders())

            Logger.d("NounNetworkHelper", "final header: $finalHeader")
            if (isForm) {
                rawResponse = NetRequests.postFormRequest(
                    urlWrapper,
                    postParam,
                    finalHeader,
                    isPathMatched(urlWrapper)
                )
            } else {
                rawResponse = NetRequests.postJsonRequest(
                    urlWrapper,
                    postParam,
                    finalHeader,
                    isPathMatched(urlWrapper)
                )
            }
            if (rawResponse != null) {
                // header to json
                val headerString =
                    if (rawResponse.headers.isNullOrEmpty()) "" else JSONObject(rawResponse.headers).toString()
                response = NetResponse(
                    rawResponse.success,
                    rawResponse.code,
                    rawResponse.message,
                    rawResponse.data ?: "",
                    headerString,
                    rawResponse.headers
                )

                // update ab
                AbManager.updateFromResponse(rawResponse)
            }

            logResponseError(urlWrapper, response)

            // The log id comes from the raw response headers, not from the wrapped response.
            val logID = logIdOf(rawResponse!!.headers)
            val attr = hashMapOf<String, String>(
                "log_id" to logID,
                "method" to "post",
                "code_str" to "${response.code}",
                "msg" to (response.msg ?: ""),
                "path" to Uri.parse(urlWrapper).path.orEmpty(),
                "url" to urlWrapper,
            )
            val duration = SystemClock.elapsedRealtime() - start
            val metrics = hashMapOf<String, Double>(
                "duration" to duration.toDouble(),
                "code" to response.code.toDouble()
            )
            val logObj = JSONObject(attr as Map<Any?, Any?>)
            logObj.put("duration", duration)
            logObj.put("code", response.code)
            EventLogger.logEvent("noun_network_response", logObj)


            recordServerTime(duration, rawResponse?.headers)

        } catch (e: Exception) {
            Logger.e(
                "NounNetworkHelper",
                "exception request executePost():" + e.message
            )
            e.printStackTrace()
        }
        return response
    }

    fun getHost(): String {
        return "sp-api.example"
    }

    /**
     * The https host URL goes through BackendSwitch.url, and path is appended as given. So a path
     * of /feed yields the returned base followed by /feed.
     */
    fun buildApiUrl(path: String): String {
        return BackendSwitch.url("https://${getHost()}") + path;
    }

    /**
     * Adds the AppLog common parameters first. It then forces the aid query parameter to
     * ApiContext.appid, or to an empty string when that is null. Finally it appends the fixed
     * version and site parameters.
     */
    fun addCommonParams(url: String, addGet: Boolean): String {
        var urlWrapper = AppLog.addNetCommonParams(
            AppContext.context,
            url,
            addGet,
            Level.L1
        )

        try {
            var aid = Uri.parse(urlWrapper).getQueryParameter("aid")
            val cur_aid = ApiContext.appid ?: ""
            // The value is replaced when aid is absent or differs, so aid=100 with appid 200
            // becomes aid=200. A parse error keeps the AppLog URL unchanged.
            if (TextUtils.isEmpty(aid) || aid != cur_aid) {
                urlWrapper = UrlUtils.replace(urlWrapper, "aid", cur_aid)
            }
        } catch (ex: Throwable) {
            // aid 解析有误
        }
        val commonParams = hashMapOf<String, String>(
            "alralin_short_play_version_code" to "1036",
            "alralin_short_play_version_name" to "1.0.3.6",
            "alralin_short_play_api_version_code" to Sdk.SDK_VERSION_CODE.toString(),
            "alralin_short_play_api_version_name" to Sdk.SDK_VERSION_NAME,
            "alralin_site_id" to DPGlobalSettings.getInstance().siteId,
        )
        // appendQueryParameter adds rather than replaces, so a key already present in the URL
        // would appear twice.
        val builder = Uri.parse(urlWrapper).buildUpon()
        for (key in commonParams.keys) {
            builder.appendQueryParameter(key, commonParams.get(key))
        }

        return builder.build().toString()
    }

    /**
     * Builds test-environment headers. For both x-tt-env and x-tt-env-fe, the in-memory setting
     * takes precedence, and the stored property is read only when the setting is empty. x-use-ppe
     * is set to 1 whenever either header is present. With neither present, an empty map is
     * returned and nothing is added to requests.
     */
    fun getEnvHeaders(): Map<String, String> {
        val header = hashMapOf<String, String>();
        var ppe = PpeHeaderSettings.ppeHeader
        if (ppe.isNotEmpty()) {
            header["x-tt-env"] = ppe
            header["x-use-ppe"] = "1"
        } else {
            ppe = NounPropertiesUtils.inst(AppContext.context).getString("noun_ppe", "") ?: ""
            if (ppe != null && ppe.isNotEmpty()) {
                header["x-tt-env"] = ppe.toString()
                header["x-use-ppe"] = "1"
            }
        }

        var feppe = PpeHeaderSettings.fePpeHeader
        if (feppe.isNotEmpty()) {
            header["x-tt-env-fe"] = feppe
            header["x-use-ppe"] = "1"
        } else {
            feppe = NounPropertiesUtils.inst(AppContext.context).getString("noun_feppe", "") ?: ""
            if (feppe != null && feppe.isNotEmpty()) {
                header["x-tt-env-fe"] = feppe.toString()
                header["x-use-ppe"] = "1"
            }
        }
        return header
    }
}
