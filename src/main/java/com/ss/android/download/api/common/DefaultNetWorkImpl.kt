/*
 * parseUrl splits each request url into a scheme-host-port base, which selects the service
 * instance, and an encoded path plus a decoded query map sent with each call. Results reach
 * IHttpCallback, as the body string on success or a Throwable on failure. The NetworkClient is
 * looked up on every call, so it must be registered before the first request.
 */
package com.ss.android.download.api.common

import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import ad.sdk.api.HttpApi
import ad.sdk.api.NetworkClient
import com.alralin.nounsdk.api.ServiceManager
import androidx.core.util.component1
import androidx.core.util.component2
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedByteArray
import com.ss.android.download.api.config.DownloadNetworkFactory
import com.ss.android.download.api.config.IHttpCallback
import java.io.IOException
import java.net.URLDecoder

/**
 * Routes download API requests to the NetworkClient found through ServiceManager. GET and POST
 * block the calling thread through execute(), while postBody is asynchronous through enqueue().
 */
class DefaultNetWorkImpl : DownloadNetworkFactory {
    override fun execute(
        httpMethod: String?,
        url: String?,
        params: Map<String, Any>?,
        httpCallback: IHttpCallback?
    ) {
        // When no NetworkClient is registered the method throws instead of reporting through
        // httpCallback.
        val networkClient = ServiceManager.instance.getService(NetworkClient::class.java)
            ?: throw Exception("未初始化runtime-impl network")
        // Any method other than exactly GET or POST matches no branch and returns without calling
        // the callback.
        when (httpMethod) {
            "GET" -> {
                // A null url returns silently with no callback, while POST lets parseUrl throw
                // IOException instead.
                url ?: return
                val urlNew = appendQueryParams(url, params)
                val (map, realUrl, service) = triple(urlNew, networkClient)
                val result = service.doGet(realUrl, map).execute()
                if (result.isSuccessful) {
                    // A successful status with a null or empty body is reported as an error.
                    if (!TextUtils.isEmpty(result.body())) {
                        httpCallback?.onResponse(result.body())
                    } else {
                        httpCallback?.onError(Throwable("response is empty"))
                    }
                } else {
                    httpCallback?.onError(Throwable("network error"))
                }
            }
            "POST" -> {
                // POST params are converted with toString and merged after the url's query map, so
                // the params value wins on a shared key: ?a=1 with {a:2} sends a=2.
                val (queryMap, realUrl, service) = triple(url, networkClient)
                val dataMap = mutableMapOf<String, String>()
                if (!params.isNullOrEmpty()) {
                    params.forEach {
                        dataMap[it.key] = it.value.toString()
                    }
                }
                val result = service.doPostJson(realUrl, null, queryMap + dataMap).execute()
                if (result.isSuccessful) {
                    if (!TextUtils.isEmpty(result.body())) {
                        httpCallback?.onResponse(result.body())
                    } else {
                        httpCallback?.onError(Throwable("response is empty"))
                    }
                } else {
                    httpCallback?.onError(Throwable("network error"))
                }
            }
        }
    }

    override fun postBody(
        url: String?,
        data: ByteArray?,
        contentType: String?,
        compressType: Int,
        httpCallback: IHttpCallback?
    ) {
        val networkClient = ServiceManager.instance.getService(NetworkClient::class.java)
            ?: throw Exception("未初始化runtime-impl network")
        val map = mutableMapOf<String, String>()
        val (finalUrl, path) = parseUrl(url, map)
        // A DefaultNetApi service is built for the url's base on each call, and the path is passed
        // per request.
        val service = networkClient.createService(finalUrl, DefaultNetApi::class.java)
        val typedByteArray = TypedByteArray(contentType, data)
        service.doPostBody(path, typedByteArray, map)
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    httpCallback?.onError(t)
                }

                override fun onResponse(call: Call<String>, response: SsResponse<String>) {
                    // Unlike execute, no empty-body check is made before handing over the body.
                    if (response.isSuccessful) {
                        httpCallback?.onResponse(response.body())
                    } else {
                        httpCallback?.onError(Throwable("network error"))
                    }
                }
            })
    }

    /**
     * Returns url unchanged when params is null or empty, or when parsing or building throws.
     */
    private fun appendQueryParams(url: String, params: Map<String, Any>?): String {
        if (params.isNullOrEmpty()) {
            return url
        }
        try {
            val uri = Uri.parse(url)
            val builder = uri.buildUpon()
            // Values are appended after any existing query, so a shared key appears twice: ?x=1
            // plus {x:2} gives ?x=1&x=2.
            params.forEach { (key, value) ->
                builder.appendQueryParameter(key, value.toString())
            }
            return builder.build().toString()
        } catch (ignored: Throwable) {
        }
        return url
    }

    private fun parseUrl(
        url: String?, queryMap: MutableMap<String, String>?
    ): Pair<String, String> {
        if (TextUtils.isEmpty(url)) {
            throw IOException("parseUrl url is null !!!")
        }
        try {
            val uri = Uri.parse(url)
            val sb = StringBuilder()
            val scheme = uri.getScheme()
            // Only the host is kept, so user info is dropped from the base, and a url without a
            // host gives an empty base.
            val authority = uri.getHost()
            val port = uri.getPort()
            if (authority != null) {
                if (scheme != null) {
                    sb.append(scheme)
                    sb.append("://")
                }
                sb.append(authority)
                if (port > 0) {
                    sb.append(':')
                    sb.append(port)
                }
            }
            val finalUrl = sb.toString()
            val path = uri.getEncodedPath()
            if (queryMap != null) {
                val queryString = uri.getEncodedQuery()
                if (queryString != null) {
                    val split = queryString.split("&").toTypedArray()
                    for (param in split) {
                        // Each pair splits at its first =, so a=b=c maps a to b=c, and a pair
                        // without = maps to an empty value. Parts are URL-decoded as UTF-8, which
                        // turns + into a space, and a repeated key keeps its last value.
                        val idx = param.indexOf("=")
                        if (idx >= 0) {
                            queryMap[URLDecoder.decode(
                                param.substring(
                                    0,
                                    idx
                                ), "UTF-8"
                            )] = URLDecoder.decode(param.substring(idx + 1), "UTF-8")
                        } else {
                            queryMap[URLDecoder.decode(param, "UTF-8")] = ""
                        }
                    }
                }
            }
            return Pair(finalUrl, path)
        } catch (t: Throwable) {
            // Failures inside the try, such as a malformed % escape, are printed and rethrown as
            // IOException.
            t.printStackTrace()
            throw IOException("parseUrl url is fail !!!")
        }
    }

    /**
     * Returns the decoded query map, the encoded path used as the request url, and an HttpApi
     * service bound to the base, and parseUrl's IOException passes through.
     */
    private fun triple(
        url: String?,
        networkClient: NetworkClient
    ): Triple<MutableMap<String, String>, String, HttpApi> {
        val params = mutableMapOf<String, String>()
        val pair = parseUrl(url, params)
        val finalUrl = pair.first
        val path = pair.second
        val service = networkClient.createService(finalUrl, HttpApi::class.java)
        return Triple(params, path, service)
    }
}
