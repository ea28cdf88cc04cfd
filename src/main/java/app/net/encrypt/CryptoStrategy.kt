/*
 * Contract pairing request encryption with response decryption for one scheme.
 */
package app.net.encrypt

import okhttp3.Request
import okhttp3.Response

interface CryptoStrategy {

    fun encryptRequest(request: Request): Request

    fun decryptResponse(response: Response): Response
}
