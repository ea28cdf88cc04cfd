/*
 * Encrypts POST request bodies with AES-GCM under a fresh random key and IV per request, and
 * decrypts responses that carry the same packed format. encryptRequest generates the key and IV,
 * encrypts them through encryptAes and packs everything into a one-field JSON string with
 * packPayload. decryptResponse slices that string back apart at fixed hex offsets and calls
 * decryptAes. The offsets depend on the constants: 8 IV bytes give 16 hex characters and 128 key
 * bits give 32.
 */
package app.net.encrypt

import android.os.Build
import android.support.annotation.RequiresApi
import com.bytedance.pangrowth.DungeonFlag
import okhttp3.Request
import okhttp3.Response
import app.common.http.body.DisplayMode
import app.common.http.body.RequestBody
import okhttp3.ResponseBody
import i.d.digest.hexToBytes
import i.d.digest.toHexString
import org.json.JSONObject
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesGcmStrategy: CryptoStrategy {

    companion object {
        private const val AES_KEY_BITS = 128
        /**
         * 8 bytes become 16 hex characters in the packed message, and decryptResponse assumes
         * exactly that length.
         */
        private const val IV_LENGTH_BYTES = 8
        /**
         * GCMParameterSpec takes the tag length in bits, hence the multiplication by 8 (128 bits).
         */
        private const val GCM_TAG_BYTES = 16
    }

    @DungeonFlag
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun encryptAes(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val aesKey = SecretKeySpec(key, "AES")
        val gcmParameterSpec = GCMParameterSpec(GCM_TAG_BYTES * 8, iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, gcmParameterSpec)
        // GCM appends the 16-byte authentication tag, so the output is the input length plus 16.
        return cipher.doFinal(data)
    }

    @DungeonFlag
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun decryptAes(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val aesKey = SecretKeySpec(key, "AES")
        val gcmParameterSpec = GCMParameterSpec(GCM_TAG_BYTES * 8, iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, aesKey, gcmParameterSpec)
        // doFinal verifies the tag and throws if the key, IV or data do not match.
        return cipher.doFinal(data)
    }

    // Layout: "1" + iv hex + second half of key hex + first half of key hex + cipher text hex
    private fun packPayload(cipherText: ByteArray, key: ByteArray, iv: ByteArray): String {
        // For a 128-bit key keyHex is 32 characters, so its halves are [16,32) and [0,16); the
        // leading "1" matches the strategy id EncryptManager registers.
        val keyHex = key.toHexString()
        val ivHex = iv.toHexString()
        return JSONObject().apply {
            put(
                "alvenix_message", "1" +
                        ivHex +
                        keyHex.substring(16, 32) +
                        keyHex.substring(0, 16) +
                        cipherText.toHexString()
            )
        }.toString()
    }

    @DungeonFlag
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun encryptRequest(request: Request): Request {
        // Only POST bodies of type DisplayMode are encrypted; other methods, other body types,
        // null bytes or empty bytes return the request unchanged.
        val oriReqBody = if (request.method().lowercase() == "post") {
            request.body() as? DisplayMode
        } else {
            null
        } ?: return request
        val oriBodyStr = oriReqBody.bytes ?: return request

        if (oriBodyStr.isEmpty()) {
            return request
        }

        val generator = KeyGenerator.getInstance("AES")
        generator.init(AES_KEY_BITS)
        val key = generator.generateKey()

        val secureRandom = SecureRandom()
        val iv = ByteArray(IV_LENGTH_BYTES)
        secureRandom.nextBytes(iv)

        val encryptBody = encryptAes(oriBodyStr, key.encoded, iv)
        // For example, a 10-byte body gives 26 cipher bytes, so the message is 1 + 16 + 32 + 52 =
        // 101 characters.
        val packedBody = packPayload(encryptBody, key.encoded, iv)

        return request
            .newBuilder()
            .post(RequestBody.create(oriReqBody.mContentType, packedBody))
            .build()
    }

    @DungeonFlag
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun decryptResponse(response: Response): Response {
        // string() consumes the body, so a rebuilt response wrapping the same text is returned
        // whenever no message is found.
        val responseBodyStr = response.body().string()
        val newResponse = response
            .newBuilder()
            .body(ResponseBody.create(response.body().contentType(), responseBodyStr))
            .build()

        val message = if (responseBodyStr.isBlank()) {
            null
        } else {
            // optString returns an empty string when the field is absent, and the blank check
            // below treats that as no message.
            JSONObject(responseBodyStr).optString("alvenix_message")
        }
        if (message.isNullOrBlank()) {
            return newResponse
        } else {
            // Reverses the layout written by packPayload
            val iv = message.substring(1, 17)
            // Offsets mirror packPayload: 1–17 is the IV, 17–33 the key's second half and 33–49
            // its first half, so joining 33–49 then 17–33 restores the key.
            val key = message.substring(33, 49) + message.substring(17, 33)
            val encryptedBody = message.substring(49, message.length)

            val decryptedBytes = decryptAes(encryptedBody.hexToBytes(), key.hexToBytes(), iv.hexToBytes())
            val respStr = String(decryptedBytes, Charsets.UTF_8)

            // Keeps the original response's metadata and content type, replacing only the body
            // with the decrypted text.
            return response
                .newBuilder()
                .body(ResponseBody.create(response.body().contentType(), respStr))
                .build()
        }
    }
}
