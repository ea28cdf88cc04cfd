package ads.utils

import ads.manager.AlveNixConfigManager
import app.util2.CryptoUtils

/**
 * Masks values the reward SDK sends its server (the ad cpm of a custom task): AES under a key both
 * sides know, the device id the request also carries in its common parameters.
 */
object CryptoUtil {

    /** The masked text as Base64, or "" when the key is empty or the text can't be masked. */
    @JvmStatic
    fun encrypt(text: String, key: String): String = CryptoUtils.encrypt(text, key) ?: ""

    @JvmStatic
    fun getKey(): String = AlveNixConfigManager.getInstance().deviceId
}
