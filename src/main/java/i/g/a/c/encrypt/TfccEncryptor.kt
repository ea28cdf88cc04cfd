/*
 * Encryptor of type 3 built on the Tfcc engine. encrypt Base64-encodes the text and passes it with
 * the key to the engine's b method. It then maps '+' to '-' and '/' to '_' in the output and
 * strips '='. decrypt reverses that mapping, passes the data with the built-in key to e, and
 * Base64-decodes what comes back. Any failure is reported through EnigmaTracker and ends in an
 * empty string.
 */
package i.g.a.c.encrypt

import android.text.TextUtils
import android.util.Base64
import app.pay.util.DisplayUtils
import com.bdcaijing.tfccsmsdk.Tfcc

class TfccEncryptor : Encryptor {

    /**
     * Replaced with a new Tfcc on every encrypt. decrypt reuses it when set; otherwise it uses a
     * temporary instance that is not stored.
     */
    private var tfccClient: Tfcc? = null

    override fun getEncryptType(): Int {
        return 3
    }

    private fun encryptWithTfcc(errorCode: IntArray?, rawData: String,
                                engine: Tfcc, publicKey: String): String {
        var result = ""
        try {
            val encryptedData = engine.b(publicKey, rawData, errorCode)
            if (encryptedData == null || encryptedData.isEmpty()) {
                // Reports whatever slot 0 holds, which starts at -1, or "null" when no array is
                // passed.
                val msg = errorCode?.get(0).toString()
                EnigmaTracker.reporter.reportError("encrypt", msg, "加密失败")
            } else {
                // Example: "ab+/cd==" becomes "ab-_cd"; decrypt rebuilds the padding from the
                // length.
                result = encryptedData.replace('+', '-')
                        .replace('/', '_')
                        .replace("=".toRegex(), "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            EnigmaTracker.reporter.reportError("encrypt", "", "加密抛异常:${e.message}")
        }
        return result
    }

    override fun encrypt(rawData: String, publicKey: String?): String {
        if (rawData.isEmpty()) {
            EnigmaTracker.reporter.reportParamsError("encrypt", "")
            return ""
        }

        tfccClient = Tfcc()
        // A null or empty key selects the built-in key from DisplayUtils. decrypt always uses that
        // built-in key, never the key passed here.
        val encryptKey = if (publicKey.isNullOrEmpty()) {
            String(DisplayUtils.getTfccKey())
        } else {
            publicKey
        }
        // Produces a one-element array holding -1.
        val errorCode = intArrayOf(-1).sliceArray(0 until 1)
        val rawDataBase64 = Base64.encodeToString(rawData.toByteArray(), Base64.NO_WRAP)
        var encryptedData = ""
        if (!TextUtils.isEmpty(rawDataBase64)) {
            encryptedData = encryptWithTfcc(
                    errorCode, rawDataBase64, tfccClient!!, encryptKey)
        }
        return encryptedData
    }

    override fun decrypt(encryptedData: String): String {
        val errorCode = IntArray(1)
        try {
            if (encryptedData.isEmpty()) {
                EnigmaTracker.reporter.reportParamsError("decrypt", "")
                return ""
            }
            // restores the standard Base64 alphabet and padding before decryption
            val standardData = encryptedData.replace('-', '+')
                    .replace('_', '/')
                    .let { it.padEnd((it.length + 3) / 4 * 4, '=') }
            // The padding step above rounds the length up to a multiple of four: a 6-character
            // input gets two '=' to reach 8.
            val tfccClient = tfccClient ?: Tfcc()
            val base64Source = tfccClient.e(String(DisplayUtils.getTfccKey()),
                    standardData, errorCode).toByteArray()
            val decrypted = Base64.decode(base64Source, Base64.NO_WRAP)
            return String(decrypted)
        } catch (e: Exception) {
            e.printStackTrace()
            // errorCode[0] starts at 0, so 0 is reported unless e wrote a value before the
            // exception.
            EnigmaTracker.reporter.reportError("decrypt", errorCode[0].toString(), "解密抛异常:${e.message}")
        }
        return ""
    }
}
