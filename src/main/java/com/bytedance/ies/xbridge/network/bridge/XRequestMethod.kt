/*
 * Runs an HTTP request on behalf of a bridge call and reports the outcome through the bridge
 * callback. The handler checks the URL on the calling thread, then moves the rest of the work onto
 * an executor. There it parses headers, builds the URL with query parameters, and dispatches to a
 * RequestUtils call chosen by the method name. A shared RequestCallback turns either outcome into
 * an XResponseResult, and both the executor and the network dependency come from the
 * context-provided RuntimeDepend before the global instance.
 */
package com.bytedance.ies.xbridge.network.bridge

import android.text.TextUtils
import com.bytedance.ies.xbridge.XReadableType as DrawHolder
import com.bytedance.ies.xbridge.get
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XDynamic
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.bytedance.ies.xbridge.base.runtime.depend.RuntimeDepend
import com.bytedance.ies.xbridge.base.runtime.utils.RequestCallback
import com.bytedance.ies.xbridge.base.runtime.utils.RequestUtils
import com.bytedance.ies.xbridge.network.base.AbsXRequestMethod
import com.bytedance.ies.xbridge.network.model.XRequestParams
import com.bytedance.ies.xbridge.network.model.XResponseResult
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONObject
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class XRequestMethod : AbsXRequestMethod() {

    companion object {

        var TAG: String = XRequestMethod::class.java.simpleName

        const val DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded"
    }

    /**
     * Uses the host's normal thread executor when one is configured. Otherwise it builds a new
     * pool on each call, with no core threads and up to 128 threads that idle out after 30
     * seconds. The SynchronousQueue hands each task straight to a thread, so tasks past that limit
     * are rejected.
     */
    private fun getExecutorService(): ExecutorService {
        val depend =
            provideContext(RuntimeDepend::class.java)?.threadPoolExecutorDepend ?: RuntimeDepend.instance?.threadPoolExecutorDepend
        return depend?.normalThreadExecutor ?: ThreadPoolExecutor(0, 128, 30L, TimeUnit.SECONDS, SynchronousQueue())
    }

    /**
     * May return null when neither the context nor the global RuntimeDepend supplies a network
     * dependency; the result is passed to RequestUtils unchanged.
     */
    private fun getNetworkDependInstance(): IHostNetworkDepend? {
        return provideContext(RuntimeDepend::class.java)?.networkDepend ?: RuntimeDepend.instance?.networkDepend
    }

    /**
     * Every path ends in exactly one callback call: an empty URL or unknown method reports code 0,
     * success calls finish, and network failure reports code 0 with a populated result.
     */
    override fun handle(params: XRequestParams, callback: Callback, type: XBridgePlatformType) {
        val header = params.header
        val body = params.body

        // Only a map-typed XDynamic body is kept; any other body is dropped, and post or put then
        // send an empty JSON object.
        val bodyMap: XReadableMap? = if (body is XDynamic && body.type == DrawHolder.Map) {
            body.asMap()
        } else {
            null
        }
        val queryParams = params.params
        // Checked before scheduling, so an empty URL never reaches the executor.
        if (TextUtils.isEmpty(params.url)) {
            callback.onResult(0, "url is empty")
            return
        }

        getExecutorService().execute {
            val headerMap: LinkedHashMap<String, String> = RequestUtils.parseHeaders(header)
            // Only the exact lowercase key "content-type" is looked up; a null here later falls
            // back to DEFAULT_CONTENT_TYPE.
            val contentType = if (headerMap.containsKey("content-type")) {
                headerMap["content-type"]
            } else {
                null
            }
            // The platform type is passed through so RequestUtils can shape the URL per platform.
            val url = RequestUtils.buildUrl(params.url, queryParams, type)
            val requestCallback = object : RequestCallback {
                override fun onSuccess(jsonObject: JSONObject, header: LinkedHashMap<String, String>, httpCode: Int?) {
                    val xResult = XResponseResult()
                    // A missing HTTP code is reported as -1 on success, unlike the -408 used on
                    // failure.
                    xResult.httpCode = httpCode ?: -1
                    xResult.header = header
                    try {
                        val logId = header["x-tt-logid"]
                        val map = jsonObject.keys()
                            .asSequence()
                            .associateWith { jsonObject[it] }
                            .toMutableMap()
                        // Exposes the "x-tt-logid" response header to the caller; without that
                        // header the key holds an empty string.
                        map["_Header_RequestID"] = logId ?: ""
                        xResult.response = map
                    } catch (e: Throwable) {
                        // an unreadable body leaves the result without a response
                    }
                    // Runs even when the copy above threw, in which case the result's response
                    // stays null.
                    callback.finish(xResult)
                }

                override fun onFailure(httpCode: Int?, e: Throwable) {
                    val apiResult = XResponseResult()
                    // A missing code on failure becomes -408 both in httpCode and in the errCode
                    // entry of the response map.
                    apiResult.httpCode = httpCode ?: -408
                    apiResult.response = mutableMapOf<String, Any>(
                        "errCode" to (httpCode ?: -408),
                        "message" to (e.message ?: ""),
                        "prompts" to ""
                    )
                    // Failures go through onResult with code 0 and an empty message, carrying the
                    // detailed result as a third argument.
                    callback.onResult(0, "", apiResult)
                }
            }
            // Matched case-insensitively; any other method sends nothing and is reported with
            // code 0.
            when (params.method.lowercase(Locale.ROOT)) {
                "get" -> {
                    RequestUtils.get(url, headerMap, requestCallback, getNetworkDependInstance())
                }
                "post" -> {
                    val json = bodyMap?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) } ?: JSONObject()
                    val realContentType = contentType ?: DEFAULT_CONTENT_TYPE
                    // Post writes the resolved type back under "Content-Type", so a request
                    // without that header still sends the default form-encoded type.
                    headerMap["Content-Type"] = realContentType
                    RequestUtils.post(url, headerMap, realContentType, json, requestCallback, getNetworkDependInstance())
                }
                "put" -> {
                    val json = bodyMap?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) } ?: JSONObject()
                    val realContentType = contentType ?: DEFAULT_CONTENT_TYPE
                    RequestUtils.put(url, headerMap, realContentType, json, requestCallback, getNetworkDependInstance())
                }
                "delete" -> {
                    RequestUtils.delete(url, headerMap, requestCallback, getNetworkDependInstance())
                }
                else -> {
                    callback.onResult(0, "unsupported method")
                }
            }
        }
    }
}
