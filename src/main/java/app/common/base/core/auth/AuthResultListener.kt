package app.common.base.core.auth

import android.os.Bundle

/**
 * The answer to one third-party auth request: the bundle holds "auth_code" on success.
 */
interface AuthResultListener {
    fun onComplete(bundle: Bundle?)
    fun onFail(result: AuthResult?)
}
