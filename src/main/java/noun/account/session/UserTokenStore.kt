/*
 * Holds a primary and a backup user token, read from the "sp_noun_token_info" store on first use
 * and written back whenever they change. attachToken sets the request header from the primary
 * token and falls back to the backup token. saveTokenFromHeaders fills one of the two slots from a
 * response header map.
 */
package noun.account.session

import android.text.TextUtils
import okhttp3.Request
import com.alralin.nounsdk.api.utils.ApiSp
import java.util.Locale

object UserTokenStore {

    private val prefs = ApiSp.getInstance("sp_noun_token_info")
    private var token: String? = prefs.getString("t")
    private var backupToken: String? = prefs.getString("t2")

    /**
     * Only the primary token is cleared, so attachToken will then send the backup token if one
     * exists.
     */
    fun clearToken() {
        token = null
        prefs.put("t", "")
    }

    /**
     * 注入 token；主 token 为空时使用备用 token。
     */
    fun attachToken(builder: Request.Builder?) {
        if (!TextUtils.isEmpty(token)) {
            builder?.header("X-Tt-sp-user-token", token)
        } else if (!TextUtils.isEmpty(backupToken)) {
            builder?.header("X-Tt-sp-user-token", backupToken)
        }
    }

    /**
     * 从响应头中更新 token。
     */
    fun saveTokenFromHeaders(isBackup: Boolean, headers: Map<String, String>?) {
        if (headers == null) {
            return
        }
        for (entry in headers.entries) {
            val key: String? = entry.key
            val value: String? = entry.value
            // Header names are compared case-insensitively. The first matching entry with a
            // non-empty value is stored. An empty value keeps the search going instead of clearing
            // the token.
            if (key != null && ("X-Tt-sp-user-token".uppercase(Locale.ROOT)
                    == key.uppercase(
                    Locale.ROOT
                )
                        )
            ) {
                if (!TextUtils.isEmpty(value)) {
                    if (isBackup) {
                        backupToken = value
                        prefs.put("t2", value)
                    } else {
                        token = value
                        prefs.put("t", value)
                    }
                    break
                }
            }
        }
    }
}
