/*
 * Replaces each outgoing request with the copy signed by SignManager before passing it down the
 * chain.
 */
package app.sign

import okhttp3.Interceptor
import okhttp3.Response

class SignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = SignManager.sign(request)
        return chain.proceed(request)
    }
}
