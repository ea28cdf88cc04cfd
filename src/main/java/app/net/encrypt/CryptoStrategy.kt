package app.net.encrypt

import com.bytedance.pangrowth.net.k3.Request
import com.bytedance.pangrowth.net.k3.Response

interface CryptoStrategy {

    fun encryptRequest(request: Request): Request

    fun decryptResponse(response: Response): Response
}
