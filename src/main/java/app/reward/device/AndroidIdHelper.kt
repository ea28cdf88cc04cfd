package app.reward.device

import android.content.Context
import android.provider.Settings

/**
 * The device's Android ID for the reward SDK's identity headers; read once and kept. Null while no
 * context is known or when the system refuses it.
 */
object AndroidIdHelper {

    @Volatile
    private var androidId: String? = null

    @JvmStatic
    fun getAndroidId(context: Context?): String? {
        androidId?.let { return it }
        if (context == null) {
            return null
        }
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?.also { androidId = it }
        } catch (e: Exception) {
            null
        }
    }
}
