/*
 * Dispatches to encryption strategies keyed by a one-character version. A request is encrypted
 * only when its URL path was added to the whitelist, and then by a randomly chosen registered
 * strategy. A response is decrypted by the strategy named by the first character of its message.
 */
package app.net.encrypt

import android.net.Uri
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

object EncryptManager : CryptoStrategy {

    private val strategies = HashMap<String, CryptoStrategy>()
    private val whitelistPaths = LinkedHashSet<String>()

    init {
        strategies["1"] = AesGcmStrategy()
    }

    override fun encryptRequest(request: Request): Request {
        val path = Uri.parse(request.url().toString()).path
        return if (whitelistPaths.contains(path)) {
            // With only "1" registered, random() always picks AesGcmStrategy.
            strategies.values.random().encryptRequest(request)
        } else {
            request
        }
    }

    override fun decryptResponse(response: Response): Response {
        val responseBodyStr = response.body().string()
        val newResponse = response
            .newBuilder()
            .body(ResponseBody.create(response.body().contentType(), responseBodyStr))
            .build()

        // An encrypted body is a JSON object holding only the message field
        val message = if (responseBodyStr.isBlank()) {
            null
        } else {
            // Non-JSON bodies or objects with more than one field yield null and pass through
            // unchanged.
            runCatching { JSONObject(responseBodyStr) }.getOrNull()?.takeIf { it.length() == 1 }?.optString("alvenix_message")
        }

        if (message.isNullOrBlank()) {
            return newResponse
        }

        // The first character selects the strategy that encrypted the message
        val encryptVersion = message.substring(0, 1)
        // An unknown version returns the rebuilt response untouched.
        return strategies[encryptVersion]?.decryptResponse(newResponse) ?: newResponse
    }

    fun addWhitelistPath(path: String) {
        whitelistPaths.add(path)
    }

    fun removeWhitelistPath(path: String) {
        whitelistPaths.remove(path)
    }
}
