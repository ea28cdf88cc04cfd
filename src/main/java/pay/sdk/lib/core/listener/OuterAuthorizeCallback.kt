package pay.sdk.lib.core.listener

import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindBytePayBean

/**
 * The answers of the authorize page's two requests: the authorize info to show, and the binding.
 */
interface OuterAuthorizeCallback {
    fun onFetchAuthProtocolSuccess(response: GaltaNorBindAuthorizeBean?)

    fun onFetchAuthProtocolFail(code: String?, msg: String?)

    fun onBindBytepaySuccess(response: GaltaNorBindBytePayBean?)

    fun onBindBytepayFail(code: String?, msg: String?)
}
