/*
 * Runs every request through EncryptManager.encryptRequest and the network response through
 * decryptResponse.
 */
package app.net.encrypt

import okhttp3.Interceptor
import okhttp3.Response

class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val manager = EncryptManager
        return manager.decryptResponse(chain.proceed(manager.encryptRequest(chain.request())))
    }
}
