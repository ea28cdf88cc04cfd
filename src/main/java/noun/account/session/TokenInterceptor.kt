/*
 * Adds token headers to outgoing OkHttp requests and passes response headers back to TokenFactory.
 * For a URL accepted by shouldIntercept, it copies the non-empty headers from
 * TokenFactory.headersFor, lets UserTokenStore set the user token header, and then proceeds the
 * chain. When the response arrives, the same URL and its non-empty header pairs go to
 * TokenFactory.onResponseHeaders. One needToken value controls both the request step and the
 * response step.
 */
package noun.account.session

import android.text.TextUtils
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import com.ss.android.token.TokenFactory
import com.ss.android.token.TokenHeader
import java.io.IOException

/**
 * 简单的用户 token 拦截器。
 * 主要操作用户的token信息
 */

class TokenInterceptor : Interceptor {


    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val url: String = chain.request().url().url().toString()
        val needToken = shouldIntercept(url)

        val builder = chain.request().newBuilder()
        if (needToken) {
            val header: Map<String, String>? = TokenFactory.headersFor(url)
            if (header != null) {
                for (entry in header.entries) {
                    if (!TextUtils.isEmpty(entry.key) && !TextUtils.isEmpty(entry.value)) {
                        builder.header(entry.key, entry.value)
                    }
                }
            }
            // Runs after the TokenFactory headers, because Request.Builder.header replaces
            // existing values. If TokenFactory supplied the user token header name, the
            // UserTokenStore value wins.
            UserTokenStore.attachToken(builder)
        }

        val response = chain.proceed(builder.build())

        if (needToken) {
            // Response headers are passed back only for requests that had tokens attached, and the
            // response itself is returned unchanged.
            TokenFactory.onResponseHeaders(url, extractHeaderPairs(response.headers()))
        }
        return response
    }

    private fun shouldIntercept(url: String): Boolean {
        return true
    }

    /**
     * Turns OkHttp headers into TokenHeader pairs and skips entries whose name or value is empty.
     * Null headers give an empty list. Repeated header names stay as separate entries in their
     * original order.
     */
    private fun extractHeaderPairs(headers: Headers?): MutableList<TokenHeader> {
        val result: MutableList<TokenHeader> = ArrayList()
        val size = if (headers == null) 0 else headers.size()
        if (size > 0) {
            var i = 0
            while (i < size) {
                val name = if (headers == null) null else headers.name(i)
                val value = if (headers == null) null else headers.value(i)
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    result.add(TokenHeader(name, value))
                }
                i++
            }
        }
        return result
    }
}
