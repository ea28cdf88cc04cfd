package galtanor.sdk.base.core.crypto

import app.encrypt.EncryptUtils
import com.bdcaijing.tfccsmsdk.Tfcc

/**
 * The cashier page's encrypt and decrypt: encryption with the page's public key
 * ([EncryptUtils]); decryption by the SM-crypto SDK with its own key.
 */
object JsbCrypto {
    @JvmField
    val config = Config()

    class Config {
        fun version(): Int = EncryptUtils.apiVersion()
    }

    /** The isec (test) key is used instead of the public key. */
    @JvmStatic
    fun useIsec(): Boolean = EncryptUtils.useTestKey()

    @JvmStatic
    fun encrypt(data: String, key: String, source: String, extra: String): String? =
        EncryptUtils.encrypt(data, key, source)

    /** "" when the SDK can't decrypt the data. */
    @JvmStatic
    fun decrypt(data: String, key: String, source: String): String =
        Tfcc().e(key, data, intArrayOf(0)) ?: ""
}
