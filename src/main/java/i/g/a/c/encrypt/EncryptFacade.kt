/*
 * Single entry point for encrypting and decrypting strings. When the object first loads it picks
 * one Encryptor, and each later call goes through the helper. The helper reports the call, any
 * empty input and the result through EnigmaTracker around its call to that Encryptor. The encrypt
 * type read from settings only decides which Encryptor is built. isEncryptEnabled and the reported
 * version come from the built Encryptor's own type.
 */
package i.g.a.c.encrypt

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySettingService
import com.android.ttcjpaysdk.base.service.IJCPayEncryptService
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object EncryptFacade {

    /**
     * Must stay declared before encryptor. Object properties initialize in order and
     * createEncryptor reads helper, so swapping the two would leave helper null during that call.
     */
    val helper = EncryptFacadeHelper()

    /**
     * Built once when the object initializes and never replaced, so a later change to the settings
     * encrypt type does not switch the Encryptor for the life of this object.
     */
    private val encryptor: Encryptor = createEncryptor()

    private fun createEncryptor(): Encryptor {
        // encrypt type 20 takes its instance from IJCPayEncryptService
        if (helper.readEncryptType() != 20) {
            return TfccEncryptor()
        }
        // Type 20 case: falls back to TfccEncryptor when the service is not registered or its
        // instance is not an Encryptor, so encryptor is never null.
        val encryptService = CJPayServiceManager.getInstance()
                .getIService(IJCPayEncryptService::class.java) as? IJCPayEncryptService
        return encryptService?.createEncryptInstance() as? Encryptor ?: TfccEncryptor()
    }

    @JvmStatic
    fun decrypt(encryptedData: String?, enigmaSource: String, enigmaField: String?): String {
        return helper.decrypt(encryptedData, enigmaSource, enigmaField)
    }

    @JvmStatic
    fun encrypt(rawData: String?, publicKey: String, enigmaSource: String, enigmaField: String?): String {
        return helper.encrypt(rawData, publicKey, enigmaSource, enigmaField)
    }

    @JvmStatic
    fun isEncryptEnabled(): Boolean {
        return helper.isEncryptEnabled()
    }

    class EncryptFacadeHelper {

        /**
         * Falls back to 3 when the settings service cannot be obtained; 3 is also the type
         * TfccEncryptor reports.
         */
        private fun loadEncryptType(): Int {
            val normalEncryptType = 3
            val settingsService = CJPayServiceManager.getInstance()
                    .getIService(ICJPaySettingService::class.java) as? ICJPaySettingService
            return settingsService?.getEncryptType() ?: normalEncryptType
        }

        fun readEncryptType(): Int {
            return loadEncryptType()
        }

        /**
         * True only when the active Encryptor reports type 20. TfccEncryptor reports 3, so this is
         * false whenever the fallback was built, even if settings asked for 20.
         */
        fun isEncryptEnabled(): Boolean {
            return getEncryptType() == 20
        }

        /**
         * Returns the lowercase hex MD5 of the text's UTF-8 bytes, two digits per byte. Returns an
         * empty string for empty input or when MD5 is unavailable.
         */
        fun md5(text: String): String {
            if (text.isEmpty()) {
                return ""
            }
            try {
                val md5 = MessageDigest.getInstance("MD5")
                val hexString = StringBuilder()
                val digest = md5.digest(text.toByteArray())
                for (i in digest.indices) {
                    // Masking with 0xFF keeps negative bytes positive: byte -1 gives "ff", not
                    // "ffffffff". A single digit such as "a" for 10 is zero-padded to "0a".
                    var appendString = Integer.toHexString(0xFF and digest[i].toInt())
                    if (appendString.length == 1) {
                        appendString = "0$appendString"
                    }
                    hexString.append(appendString)
                }
                return hexString.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return ""
        }

        fun getEncryptType(): Int {
            return EncryptFacade.encryptor.getEncryptType()
        }

        fun decrypt( encryptedData: String?,
                     source: String, enigmaField: String?): String {
            // reportCall goes first because it stores source and field in EnigmaTracker, and every
            // later event of this call carries them, including events the Encryptor raises. Null
            // or empty input skips the Encryptor and yields "". The result is reported as 1 when
            // non-empty and 0 otherwise, so a failed decrypt that returns "" counts as 0.
            val reporter = EnigmaTracker.reporter
            reporter.reportCall("decrypt", source, enigmaField)
            val result = if (encryptedData == null || encryptedData.isEmpty()) {
                reporter.reportParamsError("decrypt", "")
                ""
            } else {
                EncryptFacade.encryptor.decrypt(encryptedData)
            }
            reporter.reportResult("decrypt", if (result.isEmpty()) 0 else 1)
            return result
        }

        /**
         * Same flow as decrypt. A null or empty rawData is reported with error param "rawData" and
         * returns "" without calling the Encryptor. publicKey is passed through unchanged, and
         * TfccEncryptor uses its built-in key when it is empty.
         */
        fun encrypt(rawData: String?, publicKey: String,
                    source: String, enigmaField: String? = ""): String {
            val reporter = EnigmaTracker.reporter
            reporter.reportCall("encrypt", source, enigmaField)
            val result = if (rawData == null || rawData.isEmpty()) {
                reporter.reportParamsError("encrypt", "rawData")
                ""
            } else {
                EncryptFacade.encryptor.encrypt(rawData, publicKey)
            }
            reporter.reportResult("encrypt", if (result.isEmpty()) 0 else 1)
            return result
        }
    }
}
