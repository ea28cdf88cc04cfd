package app.encrypt

import android.util.Base64
import app.monitor.AdConfig2
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Encrypts a page's data with the public key the page hands over (RSA, the key as base64 X.509, with
 * or without PEM lines) and gives the cipher text as base64; empty when the key or data can't be used.
 */
object EncryptUtils {
    private const val API_VERSION = 1

    /** The test environment ("local_test") encrypts with the page's test key. */
    fun useTestKey(): Boolean = "local_test" == AdConfig2.ENV_MODE

    fun apiVersion(): Int = API_VERSION

    fun encrypt(data: String, key: String, source: String): String {
        return try {
            val der = Base64.decode(
                key.replace(Regex("-----[A-Z ]+-----"), "").replace(Regex("\\s"), ""),
                Base64.DEFAULT
            )
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(der))
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            ""
        }
    }
}
