/*
 * Shows a loading page for a payment started from outside the app. It reads the launching intent's
 * extra parameters and a nested payInfo JSON, fills the inherited display and pay fields, and
 * copies the app id and name into CounterDataHolder's global pay params. getBizType returns an
 * empty string until parseIntentData has run. selectPayResult maps a result code to a helper
 * result and forwards it to the outer pay callback in GaltaNorCallBackCenter.
 */
package app.cashier.douyin.loading

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import app.monitor.GaltaNorCallBackCenter
import app.json.JsonUtils
import cashier.PayResultHelper
import i.g.a.c.state.CounterDataHolder
import org.json.JSONObject

class OuterPayPage(root: View?, private val activity: Activity?) : DouyinLoadingBase(root, activity) {
    private var payInfo: JSONObject? = null

    private var appName: String = ""
    private var pkgName: String = ""
    private var appId: String = ""

    override fun getBizType(): String {
        return appId
    }

    override fun selectPayResult(resultCode: Int, extra: String) {
        // Code 0 maps to success, 1 to failure, and any other code, such as -1, to the default
        // result; extra is not used.
        val resultPair = when (resultCode) {
            0 -> PayResultHelper.successResult()
            1 -> PayResultHelper.failResult()
            else -> PayResultHelper.defaultResult()
        }
        // The safe call means the result is dropped when no outer pay callback is registered.
        GaltaNorCallBackCenter.getInstance().getOuterPayCallback()?.onPayResult(PayResultHelper.buildResult(resultPair))
    }

    override fun parseIntentData() {
        super.parseIntentData() // 调用父类保持完整逻辑

        (activity?.intent)?.getParcelableExtra<ResultReceiver>("hide_loading_callback")?.send(0, Bundle())

        val data = extraParams
        if (data != null) {
            setDefaultMessage(data["nickName"] ?: "")
            setMessage(data["bindPhone"] ?: "")
            setAvatarUrl(data["avatar"] ?: "")
            // A missing rooter_create_time gives 0, while a non-numeric value makes String.toLong
            // throw NumberFormatException.
            setCreateTime(data["rooter_create_time"]?.toLong() ?: 0L)
            coldStart = data["cold_start"] ?: ""
            
            // If JsonUtils returns null, the block below is skipped and appId, appName and pkgName
            // stay empty.
            payInfo = JsonUtils.toJsonObject(data["payInfo"])
            payInfo?.let { json ->
                // 1. 解析版本，优先拿 dypay_version
                val versionValue = if (json.has("dypay_version")) json.optString("dypay_version") else json.optString("version")
                // version is read only when the dypay_version key is absent, and optString gives
                // an empty string when neither key exists.
                setDypayVersion(versionValue ?: "")

                // 2. 解析 Token
                token = json.optString("token") ?: ""

                // 3. 解析业务信息
                appName = json.optString("appName") ?: ""
                pkgName = json.optString("pkgName") ?: ""
                appId = json.optString("appId")
                
                // 4. 解析 sign_and_pay 标识
                isSignAndPay = json.optString("pay_source") == "sign_and_pay"
                // hasConsent is true only when pay_source is exactly sign_and_pay.
                CounterDataHolder.GlobalPayParams.hasConsent = isSignAndPay
                // The global title gets the app id and the message gets the app name, not the
                // nickname or phone text set above.
                CounterDataHolder.GlobalPayParams.run {
                    title = appId
                    message = appName
                }
            }
        }
    }
}
