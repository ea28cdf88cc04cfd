/*
 * Stands in for the xbridge runtime's request helpers
 * (com.bytedance.ies.xbridge.base.runtime.utils.RequestUtils, can't be had): turns a page's header and
 * query maps into strings, sends the request through the host's network depend and answers the
 * callback with the JSON body and lower-cased header names, or with the failure (no depend, transport error, an HTTP error status
 * or a body that is no JSON object).
 */
package com.bytedance.ies.xbridge.base.runtime.utils

import android.net.Uri
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.bytedance.ies.xbridge.base.runtime.network.NetworkRequest
import com.bytedance.ies.xbridge.base.runtime.network.RequestMethod
import org.json.JSONObject
import java.util.LinkedHashMap

object RequestUtils {

    /** Header names lower-cased, values as strings; null gives an empty map. */
    @JvmStatic
    fun parseHeaders(header: XReadableMap?): LinkedHashMap<String, String> {
        val result = LinkedHashMap<String, String>()
        header?.toMap()?.forEach { (key, value) ->
            if (value != null) {
                result[key.lowercase()] = value.toString()
            }
        }
        return result
    }

    /** The url with the query map's entries appended as query parameters. */
    @JvmStatic
    fun buildUrl(url: String, query: XReadableMap?, type: XBridgePlatformType?): String {
        val entries = query?.toMap() ?: return url
        if (entries.isEmpty()) {
            return url
        }
        val builder = Uri.parse(url).buildUpon()
        entries.forEach { (key, value) ->
            if (value != null) {
                builder.appendQueryParameter(key, value.toString())
            }
        }
        return builder.build().toString()
    }

    @JvmStatic
    fun get(url: String, headers: LinkedHashMap<String, String>, callback: RequestCallback, depend: IHostNetworkDepend?) {
        // The query travels as the request's params, so the host depend puts it back on the url.
        val uri = Uri.parse(url)
        val query = LinkedHashMap<String, String>()
        uri.queryParameterNames.forEach { query[it] = uri.getQueryParameter(it) ?: "" }
        val base = if (query.isEmpty()) url else uri.buildUpon().clearQuery().build().toString()
        send(RequestMethod.GET, NetworkRequest(base, query, headers, null), callback, depend)
    }

    @JvmStatic
    fun post(url: String, headers: LinkedHashMap<String, String>, contentType: String, body: JSONObject,
             callback: RequestCallback, depend: IHostNetworkDepend?) {
        send(RequestMethod.POST, NetworkRequest(url, flatten(body), headers, contentType), callback, depend)
    }

    @JvmStatic
    fun put(url: String, headers: LinkedHashMap<String, String>, contentType: String, body: JSONObject,
            callback: RequestCallback, depend: IHostNetworkDepend?) {
        send(RequestMethod.PUT, NetworkRequest(url, flatten(body), headers, contentType), callback, depend)
    }

    @JvmStatic
    fun delete(url: String, headers: LinkedHashMap<String, String>, callback: RequestCallback, depend: IHostNetworkDepend?) {
        send(RequestMethod.DELETE, NetworkRequest(url, emptyMap(), headers, null), callback, depend)
    }

    private fun flatten(body: JSONObject): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        body.keys().forEach { result[it] = body.opt(it)?.toString() ?: "" }
        return result
    }

    private fun send(method: RequestMethod, request: NetworkRequest, callback: RequestCallback, depend: IHostNetworkDepend?) {
        if (depend == null) {
            callback.onFailure(null, IllegalStateException("no network depend"))
            return
        }
        val response = depend.requestForString(method, request)
        val error = response.throwable()
        val code = response.statusCode()
        if (error != null) {
            callback.onFailure(code, error)
            return
        }
        if (code != null && code >= 400) {
            callback.onFailure(code, IllegalStateException("http " + code))
            return
        }
        val json = try {
            JSONObject(response.responseBody() ?: "")
        } catch (e: Exception) {
            callback.onFailure(code, e)
            return
        }
        // Header names are case-insensitive; they are handed on lower-cased, as parseHeaders does.
        val headers = LinkedHashMap<String, String>()
        response.responseHeaders().forEach { (name, value) -> headers[name.lowercase()] = value }
        callback.onSuccess(json, headers, code)
    }
}
