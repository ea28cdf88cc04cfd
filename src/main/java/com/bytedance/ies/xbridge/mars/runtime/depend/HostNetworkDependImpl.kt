/*
 * Turns a bridge NetworkRequest into an OkHttp call and wraps the outcome in a StringResponse. The
 * content type and headers are set first. The method then decides whether params become a query
 * string or a JSON or form body. The call runs synchronously on the caller's thread through one
 * shared client. Exceptions are captured instead of thrown, and each accessor of the returned
 * object reads the captured response or error when it is called.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostNetworkDepend
import com.bytedance.ies.xbridge.base.runtime.network.NetworkRequest
import com.bytedance.ies.xbridge.base.runtime.network.RequestMethod
import com.bytedance.ies.xbridge.base.runtime.network.StreamResponse
import com.bytedance.ies.xbridge.base.runtime.network.StringResponse
import i.g.a.c.bridge2.ParamsConverter
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

class HostNetworkDependImpl : IHostNetworkDepend {
    /**
     * Built on first access and reused for every request, so the 30-second connect, read and write
     * timeouts apply to all calls.
     */
    private val lazyClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build()
    }

    private val client: OkHttpClient by lazyClient

    override fun requestForStream(
        method: RequestMethod,
        request: NetworkRequest
    ): StreamResponse {
        TODO("Not yet implemented")
    }

    override fun requestForString(method: RequestMethod, request: NetworkRequest): StringResponse {
        val realRequestBuilder = Request.Builder()
        // addHeader appends, so a Content-Type that also appears in headers() is sent as a second
        // value rather than replacing this one.
        request.contentType()?.let {
            realRequestBuilder.addHeader("Content-Type", it)
        }
        // 添加请求头
        request.headers()?.forEach {
            realRequestBuilder.addHeader(it.key, it.value)
        }

        when (method) {
            RequestMethod.GET -> {
                val params = ArrayList<String>()
                request.params()?.forEach {
                    params.add(URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8"))
                }
                val baseUrl = request.url()
                // "&" is appended when the URL already has a query, "?" otherwise, so no params
                // leaves a trailing separator; keys and values are UTF-8 encoded.
                val separator = if (baseUrl.contains("?")) "&" else "?"
                val totalUrl = "${baseUrl}${separator}" + params.joinToString("&")
                realRequestBuilder.get().url(totalUrl)
            }
            RequestMethod.POST, RequestMethod.PUT, RequestMethod.DELETE -> {
                // Only the exact string application/json selects a JSON body; anything else,
                // including a charset suffix or no content type, sends params as form fields.
                val body: RequestBody = if (request.contentType() == "application/json") {
                    RequestBody.create(
                        MediaType.parse("application/json"),
                        ParamsConverter.convert(
                            request.params() ?: emptyMap()
                        ).toString()
                    )
                } else {
                    val formBody = FormBody.Builder()
                    request.params()?.forEach {
                        formBody.add(it.key, it.value)
                    }
                    formBody.build()
                }
                realRequestBuilder.url(request.url())
                when (method) {
                    RequestMethod.POST -> realRequestBuilder.post(body)
                    RequestMethod.PUT -> realRequestBuilder.put(body)
                    else -> realRequestBuilder.delete(body)
                }
            }
            else -> {
            }
        }
        var realResponse: Response? = null
        var realError: Exception? = null
        // Zero means a response arrived. The catch sets -1002 for a socket timeout and -1001 for
        // any other exception, so an unknown host gives -1001.
        var errorCode = 0
        try {
            realResponse = client.newCall(realRequestBuilder.build()).execute()
        } catch (e: Exception) {
            realError = e
            errorCode = if (e is SocketTimeoutException) -1002 else -1001
        }

        return object : StringResponse() {
            override fun responseMessage(): String {
                // After a failure the message is empty, and throwable() carries the cause instead.
                return if (errorCode == 0) {
                    realResponse?.message() ?: ""
                } else {
                    ""
                }
            }

            override fun throwable(): Throwable? {
                return realError
            }

            override fun statusCode(): Int? {
                // With a response this is its HTTP code, for example 404; without one it falls
                // back to errorCode, -1002 or -1001.
                return realResponse?.code() ?: errorCode
            }

            override fun responseHeaders(): LinkedHashMap<String, String> {
                val header = LinkedHashMap<String, String>()
                // Each name maps to a single value from headers().get, so a header repeated under
                // one name keeps only one of its values.
                realResponse?.headers()?.names()?.forEach {
                    header[it] = realResponse?.headers()?.get(it) ?: ""
                }
                return header
            }

            override fun responseBody(): String? {
                // OkHttp's string() consumes the body stream, so only the first call gets the body
                // text.
                return realResponse?.body()?.string()
            }

        }
    }

    override fun getAPIParams(): Map<String, Any> {
        return emptyMap()
    }


}
