package pay.sdk.lib.core.view

import app.wallet.auth.BindAuthApi
import cashier.mvp.BasePresenter
import cashier.mvp.DisposableBag
import cashier.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindBytePayBean
import i.g.a.c.callback.ValueCallback2
import org.json.JSONObject
import pay.base.json.parser.util.JsonUtils
import pay.sdk.lib.core.listener.OuterAuthorizeCallback

/**
 * Sends the authorize page's requests through its model (BindAuthApi) and hands each answer, read
 * from the gateway's "response", to the page (an OuterAuthorizeCallback).
 */
class OuterAuthorizeView : BasePresenter<DisposableBag, MvpView>() {

    private fun page(): OuterAuthorizeCallback? = getRootView() as? OuterAuthorizeCallback

    private fun api(): BindAuthApi? = getModel() as? BindAuthApi

    fun fetchAuthorizeInfo(params: Map<String, String>) {
        api()?.queryBindAuthorizeInfo(params, object : ValueCallback2<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                page()?.onFetchAuthProtocolSuccess(
                    JsonUtils.fromJsonObject(responseOf(data), GaltaNorBindAuthorizeBean::class.java))
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                page()?.onFetchAuthProtocolFail(errorCode, errorMsg)
            }
        })
    }

    fun bindBytePay(params: Map<String, String>) {
        api()?.bindBytePay(params, object : ValueCallback2<JSONObject> {
            override fun onSuccess(data: JSONObject?) {
                page()?.onBindBytepaySuccess(
                    JsonUtils.fromJsonObject(responseOf(data), GaltaNorBindBytePayBean::class.java))
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {
                page()?.onBindBytepayFail(errorCode, errorMsg)
            }
        })
    }

    private fun responseOf(data: JSONObject?): JSONObject? = data?.optJSONObject("response") ?: data
}
