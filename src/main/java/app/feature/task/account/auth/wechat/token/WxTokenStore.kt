/*
 * Stores WeChat and mini program tokens in one private SharedPreferences file, through a single
 * process-wide instance. saveWxToken stamps its write with elapsedRealtime, and isTokenFresh later
 * compares against that stamp. Mini program tokens are saved without a stamp.
 */
package app.feature.task.account.auth.wechat.token

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock

class WxTokenStore private constructor(ctx: Context) {

    private val prefs: SharedPreferences =
        ctx.getSharedPreferences("spAlveNixWxToken", Context.MODE_PRIVATE)

    val accessToken: String?
        get() = prefs.getString("spAlveNixKeyWxAccessToken", null)

    val openId: String?
        get() = prefs.getString("spAlveNixKeyWxOpenId", null)

    /**
     * Reads 0 when nothing has been saved or after clearTokens.
     */
    val accessTokenTimestamp: Long
        get() = prefs.getLong("spAlveNixKeyWxAccessTokenTimestamp", 0L)

    val miniProgramAccessToken: String?
        get() = prefs.getString("spAlveNixKeyMiniProgramAccessToken", null)

    val miniProgramOpenId: String?
        get() = prefs.getString("spAlveNixKeyMiniProgramOpenId", null)

    fun saveMiniProgramToken(accessToken: String?, openId: String?) {
        prefs.edit().apply {
            putString("spAlveNixKeyMiniProgramAccessToken", accessToken)
            putString("spAlveNixKeyMiniProgramOpenId", openId)
            apply()
        }
    }

    fun saveWxToken(accessToken: String?, refreshToken: String?, openId: String?) {
        val editor = prefs.edit()
        editor.putString("spAlveNixKeyWxAccessToken", accessToken)
        editor.putLong(
            "spAlveNixKeyWxAccessTokenTimestamp",
            SystemClock.elapsedRealtime()
        )
        editor.putString("spAlveNixKeyWxRefreshToken", refreshToken)
        editor.putString("spAlveNixKeyWxOpenId", openId)
        // apply commits the four values together and writes them to disk asynchronously.
        editor.apply()
    }

    fun clearTokens() {
        // Wipes every key in the file, mini program tokens included.
        prefs.edit().clear().apply()
    }

    companion object {

        @Volatile
        private var instance: WxTokenStore? = null

        @JvmStatic
        fun getInstance(ctx: Context): WxTokenStore {
            // With double-checked locking, the volatile field lets the fast path skip the lock.
            // The second check stops two threads from building two stores, and keeping the
            // application context means no activity is held.
            return instance ?: synchronized(WxTokenStore::class.java) {
                instance ?: WxTokenStore(ctx.applicationContext).also { instance = it }
            }
        }
    }
}
