/*
 * Forwards each auth request to the AuthApi service from ServiceManager, with useCache cleared so
 * handlers that check it skip cached credentials.
 */
package app.withdraw.auth

import auth.model.AuthApi
import auth.model.AuthCallback
import auth.model.AuthRequest
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager

class ProxyAuthHandler: AuthApi {

    override fun <T> requestAuth(request: AuthRequest, callback: AuthCallback<in T>) {
        ServiceManager.getInstance().getService(AuthApi::class.java)
            .requestAuth(request.copy(useCache = false), callback)
    }
}
