package app.payment

import android.content.Context
import android.provider.Settings

/**
 * Device ids the init requests carry besides the analytics device id.
 */
object PaymentFlags {
    /**
     * The Android id of the device, or null without a context or where the system gives none.
     */
    @JvmStatic
    fun getRanId(context: Context?): String? {
        context ?: return null
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }
    }
}
