package ads.utils

import app.util2.CryptoUtils

/**
 * Encryption of the values the reward server reads back (the ad cpm of a custom task): AES under the
 * MD5 of the shared key, Base64 text; "" when the value can't be encrypted.
 */
object CryptoUtil {
    /** The key shared with the reward server; a placeholder, like the header token keys. */
    private const val KEY = "YOUR_CPM_KEY"

    @JvmStatic
    fun getKey(): String = KEY

    @JvmStatic
    fun encrypt(text: String, key: String): String = CryptoUtils.encrypt(text, key) ?: ""
}
