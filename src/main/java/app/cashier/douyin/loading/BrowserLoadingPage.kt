/*
 * Tags the loading page with business type "browser", turns the launch parameters into page text,
 * avatar, timing, token and version state, and maps an integer result code to a pay result.
 * parseIntentData writes its flags into both the page and GlobalPayParams.
 */
package app.cashier.douyin.loading

import android.app.Activity
import android.view.View
import app.monitor.EventTracker
import i.g.a.c.state.CounterDataHolder.GlobalPayParams
import cashier.PayResultHelper

/**
 * 浏览器版抖音载入页
 */
class BrowserLoadingPage(rootView: View?, private val activity: Activity?) : DouyinLoadingBase(rootView, activity) {

    override fun getBizType(): String {
        return "browser"
    }

    /**
     * Code 0 maps to success and 1 to cancel. Code 2 and every other value map to failure. The
     * result goes to the outer pay callback only when one is registered.
     */
    override fun selectPayResult(code: Int, extra: String) {
        val selectResult = when (code) {
            0 -> {
                PayResultHelper.successResult()
            }
            1 -> {
                PayResultHelper.cancelResult()
            }
            2 -> {
                PayResultHelper.failResult()
            }
            else -> {
                PayResultHelper.failResult()
            }
        }
        EventTracker.getInstance().getOuterPayCallback()?.onPayResult(PayResultHelper.buildResult(selectResult))
    }

    override fun parseIntentData() {
        // The super call must run first because it fills extraParams from the intent. The block
        // below reads extraParams.
        super.parseIntentData()
        extraParams?.let { params ->
            setDefaultMessage(params["nickName"] ?: "")
            setMessage(params["bindPhone"] ?: "")
            setAvatarUrl(params["avatar"] ?: "")
            // A missing key gives 0, but a non-numeric value makes toLong throw
            // NumberFormatException.
            setCreateTime(params["rooter_create_time"]?.toLong() ?: 0)
            coldStart = params["cold_start"] ?: ""
            token = params["token"]
            // Only the exact value "sign_and_pay" sets this. GlobalPayParams.hasConsent copies the
            // same flag.
            isSignAndPay = "sign_and_pay" == params["pay_source"]
            GlobalPayParams.hasConsent = isSignAndPay
            GlobalPayParams.bizType = getBizType()
            setDypayVersion(params["dypay_version"] ?: "")
            GlobalPayParams.message = ""
        }
    }
}
