/*
 * Runs an authorization page for an outside pay request. On start it shows loading and requests
 * authorize info with the request's bind_content; on a good reply it builds an AuthorizeView whose
 * confirm button sends a bind request. The bind reply then finishes the page, hands a redirect
 * schema to the general pay entry, or shows a dialog or toast. Each way out reports a code to
 * IOuterPayService through sendFinishCallback: "0" after completion, "1" on back or close, and "2"
 * from the error dialog or from a "-1" pay result. outerPayBean, outerPayService and authorizeView
 * are the state these steps share.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.ui.activity

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout

import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.IOuterPayService
import com.android.ttcjpaysdk.base.service.annotation.CJPayAutoWired
import com.android.ttcjpaysdk.base.service.annotation.CJPayRouter
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindBytePayBean
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay
import com.alralin.nounsdk.noun_lite.R

import app.wallet.auth.AuthEventReporter
import app.wallet.auth.BindAuthApi
import app.monitor.AdConfig2
import app.monitor.GaltaNorCallBackCenter as CJPayCallBackCenter
import pay.sdk.lib.core.callback.OuterPayBean
import app.pay.dialog.CommonDialogHelper
import pay.sdk.lib.core.listener.OuterAuthorizeCallback
import cashier.mvp.DisposableBag
import i.g.a.c.state.CounterDataHolder
import app.pay.util.DisplayUtils
import pay.sdk.lib.core.view.OuterAuthorizeView
import app.authorize.AuthorizeView

import java.util.HashMap

import org.json.JSONObject

@CJPayRouter("/authorize/GaltaNorOuterAuthorizeActivity")
class GaltaNorOuterAuthorizeActivity : MvpBaseLoggerActivity<OuterAuthorizeView, AuthEventReporter>(),
        OuterAuthorizeCallback {

    /**
     * Set through the outer_pay_bean auto-wired key. Every use tolerates null and falls back to
     * payType 0 and an empty bind_content.
     */
    @CJPayAutoWired("outer_pay_bean")
    @JvmField
    var outerPayBean: OuterPayBean? = null
    /**
     * Created only after a successful authorize fetch, so any call through it before then does
     * nothing.
     */
    private var authorizeView: AuthorizeView? = null
    private var rootView: View? = null
    private var outerPayService: IOuterPayService? = null
    private var authorizeRoot : RelativeLayout? = null
    override fun initTheme() {
    }

    /**
     * The loading started here is hidden in onFetchAuthProtocolSuccess. The pay params are stored
     * on the callback center, whose general pay entry payWithSchema uses later.
     */
    override fun initData() {
        outerPayService = CJPayServiceManager.getInstance()
            .getIService(IOuterPayService::class.java) as IOuterPayService?
        outerPayService?.startLoading(this)
        CJPayCallBackCenter.getInstance().setPayParams(outerPayBean?.buildPayParams())
        reportPageShow()
    }

    /**
     * 显示文案
     */
    private fun showButtonInfo(buttonInfo: CJPayButtonInfo): Boolean {
        // && binds tighter than ||, so the dialog is skipped when both title and description are
        // empty, or when the button text is empty. For example, title "Fail", description "T" and
        // button "" return false, and the caller shows a toast instead.
        if (TextUtils.isEmpty(buttonInfo.main_title) && TextUtils.isEmpty(buttonInfo.page_desc)
                || TextUtils.isEmpty(buttonInfo.button_desc)) {
            return false
        }
        // Calls updateHeight(false), the opposite of the updateHeight(true) used when the view is
        // first built.
        authorizeView?.updateHeight(false)
        val commonDialog = CommonDialogHelper.newBuilder(this)
            .setSingleClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Tapping the dialog button ends the whole flow with code 2.
                    sendFinishCallback("2","")
                    dismissCommonDialog()
                    finish()
                }
            })
            .setTitle(buttonInfo.main_title).setTitleBold(true)
            .setTitleColor(resources.getColor(R.color.cj_pay_color_black_161823))
            .setContent(buttonInfo.page_desc)
            .setSingleText(buttonInfo.button_desc)
            .setSingleBold(true)
            .setSingleColor(resources.getColor(R.color.cj_pay_color_black_161823))
            .setDialogWidth(280)
        showCommonDialog(commonDialog)
        return true
    }

    /**
     * payType falls back to 0 when no bean was wired.
     */
    private fun sendFinishCallback(code :String,msg:String){
        outerPayService?.onFinishCallback(this, outerPayBean?.payType ?: 0, code, msg)
    }



    /**
     * Despite its name, this starts the authorize-info request. It sends bind_content, or an empty
     * string when that extra is absent.
     */
    private fun reportPageShow() {
        val map = HashMap<String, String>()
        val bindContent = outerPayBean?.getExtra("bind_content") ?: ""
        map["bind_content"] = bindContent
        getMvpView()?.fetchAuthorizeInfo(map)
    }

    /**
     * Starts the bind request with the same bind_content map. The activity handles the reply in
     * onBindBytepaySuccess or onBindBytepayFail.
     */
    private fun reportButtonClick() {
        val map = HashMap<String, String>()
        val bindContent = outerPayBean?.getExtra("bind_content") ?: ""
        map["bind_content"] = bindContent
        getMvpView()?.bindBytePay(map)
    }

    override fun createModel(): DisposableBag? {
        return BindAuthApi()
    }

    override fun getLayout(): Int {
        return R.layout.cj_pay_activity_outer_authorize_layout
    }

    override fun initActions() {
    }

    override fun initViews() {
        rootView = findViewById(R.id.cj_pay_single_fragment_activity_root_view)
        authorizeRoot  = findViewById(R.id.cj_pay_outer_authorize_root)
    }

    override fun initStatusBar() {
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun onFetchAuthProtocolSuccess(response: GaltaNorBindAuthorizeBean?) {
        // A null response and a code other than UM0000 both take the error-dialog branch with an
        // empty message.
        if (response != null && response.isResponseOK()) {
            outerPayService?.hideLoading(this, true, withAnimation = true)
            authorizeView = AuthorizeView(
                authorizeRoot,
                response,
                object :AuthorizeView.AuthorizeListener{
                    override fun onAgreementClick(name: String) {
                        mvpPresenter?.reportClick(name)
                    }

                    // Confirm sends the bind request and also reports the button name.
                    override fun onConfirm(buttonName: String) {
                        reportButtonClick()
                        mvpPresenter?.reportClick(buttonName)
                    }

                    // Closing finishes with code 1, the same code the system back key sends.
                    override fun onBackClick() {
                        sendFinishCallback("1","")
                        mvpPresenter?.reportClick("关闭")
                        finish();
                    }
                }
            ).apply {
                updateHeight(true)
            }
            mvpPresenter?.reportShow()
        } else {
            outerPayService?.hideLoading(this, false, withAnimation = false)
            outerPayService?.showSingleBtnErrorDialog(this, outerPayBean?.payType ?: 0, "")
        }
    }

    /**
     * Passes the server message, or an empty string, to the error dialog, then forwards code and
     * msg through dispatchMethod.
     */
    override fun onFetchAuthProtocolFail(code: String?, msg: String?) {
        outerPayService?.showSingleBtnErrorDialog(this, outerPayBean?.payType ?: 0, msg ?: "")

        mvpPresenter?.dispatchMethod("onFetchAuthProtocolFail",code,msg)
    }

    /**
     * Reports result "0" and clears the loading state of the authorize view after the toast.
     */
    override fun onBindBytepayFail(code: String?, msg: String?) {
        DisplayUtils.showToast(this, msg, 0, 17, 0, 0)
        mvpPresenter?.reportResult("0", code ?: "", msg ?: "")
        authorizeView?.setLoading(false)
        mvpPresenter?.dispatchMethod("onBindBytepayFail",code,msg)
    }

    override fun onBindBytepaySuccess(response: GaltaNorBindBytePayBean?) {
        if (response != null && response.isResponseOK()) {
            mvpPresenter?.reportResult("1", response.code, response.msg)
            // A complete bind ends the flow with code 0. Otherwise the flow continues through
            // redirect_url, and the page stays open until the pay result arrives.
            if (response.is_complete) {
                sendFinishCallback("0","")
                finish()
            } else {
                payWithSchema(response.redirect_url, response.is_redirect_url_lynx)
            }
        } else {
            // 失败 弹框
            val buttonInfo = response?.button_info
            // A present button_info is tried as a dialog first. When its texts fail the
            // showButtonInfo checks, a network-exception toast is shown instead.
            if (response != null && buttonInfo != null) {
                if(!showButtonInfo(buttonInfo)){
                    DisplayUtils.showToast(this, getString(R.string.cj_pay_network_exception), 0, 17, 0, 0)
                }
            } else {
                // Without button_info, the toast shows the server message, or the
                // network-exception text when the message is empty or the response is null.
                val msg = if (TextUtils.isEmpty(response?.msg)) {
                    getString(R.string.cj_pay_network_exception)
                } else {
                    response?.msg
                }
                DisplayUtils.showToast(this, msg, 0, 17, 0, 0)
            }
            mvpPresenter?.reportResult("0", response?.code ?: "", response?.msg ?: "")
            mvpPresenter?.dispatchMethod("onBindBytepaySuccess",response?.code,response?.msg,response?.button_info?.main_title)
        }
        // Runs after both branches, so the loading state is cleared after every bind reply.
        authorizeView?.setLoading(false)
    }

    /**
     * Reports code 1 before the default back handling closes the page.
     */
    override fun onBackPressed() {
        sendFinishCallback("1","")
        super.onBackPressed()
    }

    private fun payWithSchema(schema: String?, isLynxUrl :Boolean) {
        // An empty or null schema returns at once, and the page stays open with no finish
        // callback.
        if (TextUtils.isEmpty(schema)) {
            return
        }
        try {
            val jsonObject = JSONObject()

            jsonObject.put("schema", schema)

            // lynx 页面使用 98，其他使用 99
            CJPayCallBackCenter.getInstance().getGeneralPay()?.pay(this, jsonObject.toString(),
                if(isLynxUrl) {98} else {99},
                "",
                "",
                "",
                "from_native", AdConfig2.Companion.toPayParams(CounterDataHolder.adConfig),
                object : IGeneralPay.IGeneralPayCallback{
                    override fun onResult(code: Int, desc: String) {
                        // desc is parsed as JSON. Code "0" finishes with 0, "-1" finishes with 2,
                        // and any other code leaves the page open.
                        val resultCode = JSONObject(desc).optString("code")
                        if ("0" == resultCode) {
                            sendFinishCallback("0","");
                            finish()
                        } else if("-1" == resultCode){
                            sendFinishCallback("2","");
                            finish()
                        }
                    }
                }
            )

        } catch (e: Exception) {
            // A failure while building or sending the pay request is forwarded with the exception
            // text, and the page is not finished.
            mvpPresenter?.dispatchMethod("executeLynxProcess",null,"Parser error: ${e.toString()}")
        }
    }
}
