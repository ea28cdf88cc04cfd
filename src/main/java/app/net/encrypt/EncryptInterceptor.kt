package app.net.encrypt

import com.bytedance.pangrowth.net.k3.Interceptor
import com.bytedance.pangrowth.net.k3.Response

class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val manager = EncryptManager
        return manager.decryptResponse(chain.proceed(manager.encryptRequest(chain.request())))
    }
}
