/*
 * Caches the key-info header from successful network responses and persists it to private shared
 * preferences. updateFromResponse writes under the object lock and abInfos reads under it;
 * appContext must be set first or nothing is saved.
 */
package app.boot

import android.content.Context
import android.content.SharedPreferences
import com.alralin.nounsdk.api.utils.NounLogger
import i.g.a.c.net.NetworkResponse
import java.util.Locale

object AbManager {

    private const val TAG = "AbManager"

    var appContext: Context? = null

    private var keyInfo: String? = null

    val abInfos
        get() = synchronized(this) { keyInfo }

    fun updateFromResponse(response: NetworkResponse<*>) {
        synchronized(this) {
            // Failed responses return early, and lowercasing the keys lets the header match
            // regardless of its case.
            val headers = response.takeIf { it.success }?.headers
                ?.mapKeys { it.key.lowercase(Locale.getDefault()) }
                ?: return
            val info = headers["x-tt-alvenix-key-info"] ?: return
            val isChanged = info == this.keyInfo
            NounLogger.d(TAG, "header key info changed? $isChanged $info, ")
            this.keyInfo = info
            saveToPrefs()
        }
    }

    private fun saveToPrefs() {
        val preferences: SharedPreferences.Editor? =
            appContext?.getSharedPreferences("alralin_reward_ab_infos", Context.MODE_PRIVATE)
        ?.edit()
        preferences?.putString("key_infos", keyInfo)?.apply()
    }
}
