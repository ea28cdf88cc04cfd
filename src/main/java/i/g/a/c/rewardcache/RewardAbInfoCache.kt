/*
 * Keeps the latest x-tt-alvenix-key-info response header in memory and in SharedPreferences. init
 * must run first: it loads the stored value and keeps the application context that saveToPrefs
 * needs. Without that context, updates stay in memory only. Reads and updates synchronize on the
 * object.
 */
package i.g.a.c.rewardcache

import android.content.Context
import i.g.a.c.net.NetworkResponse
import java.util.Locale

object RewardAbInfoCache {
    private var keyInfo: String? = null
    private const val PREFERENCE_NAME = "alralin_reward_ab_infos"
    private const val KEY_INFO_NAME = "key_infos"
    private var context: Context? = null
    /**
     * Only the first init call's context and stored value are used.
     */
    private var init = false

    fun init(context: Context) {
        if (!init) {
            RewardAbInfoCache.context = context.applicationContext
            init = true

            val sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            if (sp != null && sp.contains(KEY_INFO_NAME)) {
                keyInfo = sp.getString(KEY_INFO_NAME, "")
            }
        }
    }

    fun updateKeyInfo(response: NetworkResponse<*>) {
        synchronized(this) {
            // Headers of unsuccessful responses are ignored, so keyInfo keeps its last value.
            val headers = if (response.success) response.headers else null
            // Keys are lowercased, so a header sent as X-TT-Alvenix-Key-Info still matches.
            val lowerCaseHeaders: MutableMap<String, String>? = headers?.let { map ->
                LinkedHashMap<String, String>().apply {
                    map.forEach { (k, v) ->
                        put(k.lowercase(Locale.getDefault()), v)
                    }
                }
            }

            val newKeyInfo = lowerCaseHeaders?.get("x-tt-alvenix-key-info")
            if (newKeyInfo != null) {
                val changeMessage = "header key info changed? ${newKeyInfo == keyInfo} $newKeyInfo, "
                keyInfo = newKeyInfo
                saveToPrefs()
            }
        }
    }

    fun getKeyInfo(): String? {
        return synchronized(this) { keyInfo }
    }

    private fun saveToPrefs() {
        val prefs = context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        if (prefs != null) {
            val editor = prefs.edit()
            if (editor != null) {
                editor.putString(KEY_INFO_NAME, keyInfo)
                // apply writes asynchronously, so the stored copy can briefly lag the in-memory
                // value.
                editor.apply()
            }
        }
    }
}
