package auth.manager

import android.os.Bundle
import app.common.base.core.auth.AuthResult
import app.common.base.core.auth.AuthResultListener
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * Carries one WeChat auth request from AuthManager.startAuth to WeChat and its answer back to the
 * waiting listener; each answer goes to the listener once.
 */
object AuthResultRelay {

    private var pending: AuthResultListener? = null

    /**
     * True when no listener waits for an answer (none was started, or it has had its answer): the
     * entry page then only closes.
     */
    val isIdle: Boolean
        get() = pending == null

    fun setCallback(callback: AuthResultListener?) {
        pending = callback
    }

    fun sendAuthReq(api: IWXAPI?, scope: String?, state: String?) {
        val req = SendAuth.Req().apply {
            this.scope = scope
            this.state = state
        }
        if (api == null || !api.sendReq(req)) {
            deliverFail(AuthResult("-1", "send auth request failed", null))
        }
    }

    fun onAuthResp(resp: SendAuth.Resp?) {
        if (resp == null) {
            deliverFail(AuthResult("-1", "auth response is null", null))
            return
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrEmpty()) {
            val listener = pending ?: return
            pending = null
            listener.onComplete(Bundle().apply {
                putString("auth_code", resp.code)
                putString("state", resp.state)
            })
        } else {
            deliverFail(AuthResult(resp.errCode.toString(), resp.errStr, resp.state))
        }
    }

    private fun deliverFail(result: AuthResult) {
        val listener = pending ?: return
        pending = null
        listener.onFail(result)
    }
}
