package app.reward.util

import android.util.Base64
import org.json.JSONObject
import timesync.LocalConfigStore
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Helpers for the reward SDK's identity token header (x-tt-alvenix-token): the server's clock and
 * the token's encryption.
 */
object HeaderUtils {

    /** How long a token stays valid, in seconds. */
    private const val TOKEN_VALIDITY_S = 3600L

    /**
     * The expiry for a token built now: the server's time (as last synced; the device clock before
     * any sync) plus the token's validity, in seconds.
     */
    @JvmStatic
    fun getServerTime(): Long = LocalConfigStore.getInstance().currentServerTime() / 1000 + TOKEN_VALIDITY_S

    /**
     * Encrypts the token payload with AES-CBC under a key derived (SHA-256, first 16 bytes) from
     * the given key; the result is Base64 of a random 16-byte IV followed by the cipher text.
     */
    @JvmStatic
    fun encrypt(payload: JSONObject, key: String): String {
        val keyBytes = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8)).copyOf(16)
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        val encrypted = cipher.doFinal(payload.toString().toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }
}
