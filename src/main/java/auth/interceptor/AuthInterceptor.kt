/*
 * An OkHttp interceptor that hands every request to NetClient.tokenInterceptor when one is set,
 * and otherwise lets the chain proceed unchanged.
 */
package auth.interceptor

import app.net.NetClient
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * 网络请求拦截器 - 设置了令牌拦截器时交给它处理，否则直接放行
 *  */
class AuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (NetClient.tokenInterceptor != null) {
            // The delegate gets the same chain, so it decides whether and how the request
            // proceeds.
            return NetClient.tokenInterceptor!!.intercept(chain)
        }
        return chain.proceed(chain.request())
    }
}
