/*
 * Builds the request parameters, HTTP headers, URLs and analytics payloads used by the payment
 * counter, reading most of its input from the shared CounterDataHolder state. Trade-confirm and
 * card-sign bodies are filled from a CounterTradeConfirmResponseBean. Request maps and headers go
 * through buildRequestParams and buildHeaders. Analytics JSON is layered: buildCommonParams adds
 * merchant, method-list, credit and password-check fields, buildExtendedJson adds display style
 * and trade fields on top, and the send helpers merge caller extras last before handing the object
 * to EventTracker. Because nearly every method reads the holder, results depend on which responses
 * have been stored there when the call is made.
 */
package app.ui.payment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.integrated.counter.data.CardItem
import com.android.ttcjpaysdk.integrated.counter.data.CardSignBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmBizContentParams
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CreditItem
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.PreTradeCreateParam
import com.android.ttcjpaysdk.integrated.counter.data.PromotionProcessInfo
import com.android.ttcjpaysdk.integrated.counter.data.RiskInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeConfirmBizContentParams
import pay.base.json.parser.util.JsonUtils
import app.config.SettingsManager
import cashier.counter.style.ResultPageStyle
import app.pay.util.DisplayUtils
import cashier.util.UrlConfig
import app.ui.payment.PaymentMethodFactory.FACTORY
import app.ui.payment.PayTypeUtils.PayTypeQuery
import i.g.a.c.state.CounterDataHolder
import app.monitor.AdConfig2
import app.monitor.EventTracker
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Parameter builders and top-level helpers for the counter flow.
 */
class CounterParams {

    /**
     * Holds all builders as static-style members; the JvmStatic ones can be called from Java as
     * plain static methods on CounterParams.
     */
    companion object Helper {
        /** The helper as its callers name it. */
        val helper: Helper
            get() = this

        /** Bytepay is left out of the method list when the counter data holds no bytepay item to list. */
        fun isBytePayHidden(context: Context?): Boolean = CounterDataHolder.getPayTypeItem() == null

        /** Sends a counter event with the counter's common params. */
        fun onEvent(event: String?, params: JSONObject?) {
            sendCallbackJson(event, params)
        }

        /**
         * Follows the same path as onEvent: the event goes out with the default common params
         * merged with the caller's params.
         */
        fun reportEvent(event: String?, params: JSONObject?) {
            sendCallbackJson(event, params)
        }

        /**
         * Joins merchant_id, timestamp, trade_no and out_order_no from the trade params, each of
         * the first three followed by an underscore even when empty. For example merchant "M1",
         * empty timestamp, trade_no "T9" and out_order_no "O5" give "M1_" + "_" + "T9_" + "O5" =
         * "M1__T9_O5". With no trade params the result is an empty string.
         */
        private fun buildTpLogId(): String {
            var tpLogId = ""
            val config = CounterDataHolder.adConfig
            val tradeParams = config?.getTradeParams()
            if (tradeParams != null) {
                if (!TextUtils.isEmpty(tradeParams["merchant_id"])) {
                    tpLogId += tradeParams["merchant_id"] + "_"
                } else {
                    tpLogId += "_"
                }
                if (!TextUtils.isEmpty(tradeParams["timestamp"])) {
                    tpLogId += tradeParams["timestamp"] + "_"
                } else {
                    tpLogId += "_"
                }
                if (!TextUtils.isEmpty(tradeParams["trade_no"])) {
                    tpLogId += tradeParams["trade_no"] + "_"
                } else {
                    tpLogId += "_"
                }
                // The last part gets no trailing underscore, and nothing is added when it is
                // empty.
                if (!TextUtils.isEmpty(tradeParams["out_order_no"])) {
                    tpLogId += tradeParams["out_order_no"]
                }
            }
            return tpLogId
        }

        /**
         * Returns a CounterDialogClickListener that wraps the given listener with the button id,
         * dialog, activity and cancel text. It returns null when the activity is null or already
         * finishing, so callers must handle a missing listener.
         */
        fun createButtonListener(
            buttonId: Int,
            dialog: Dialog?,
            activity: Activity?,
            galtaNorCancelText: String?,
            message: String?,
            trackCode: String?,
            listener: View.OnClickListener?
        ): View.OnClickListener? {
            if (activity != null && !activity.isFinishing) {
                return CounterDialogClickListener(
                    listener,
                    buttonId,
                    dialog,
                    activity,
                    galtaNorCancelText
                )
            }
            return null
        }

        /**
         * Builds the pre-trade request, or returns null when no counter response is given. Only
         * trade_no and ptcode sit on the outer object. Card id, scene, installment, the parsed
         * promotion info and the optional combine type are packed into a PreTradeCreateParam,
         * which is serialized into the ptcode_info JSON string.
         */
        fun buildPreTradeParams(
            counterResponseBean: CounterResponseBean?,
            businessScene: String?,
            ptcode: String?,
            bankCardId: String?,
            promoInfo: String?,
            chaseLightPtcode: String?,
            creditPayInstallment: String?
        ): CounterTradeConfirmBizContentParams? {
            val preTradeParams = CounterTradeConfirmBizContentParams()
            if (counterResponseBean == null) {
                return null
            }
            val params = PreTradeCreateParam()
            params.bank_card_id = bankCardId
            params.business_scene = businessScene
            params.credit_pay_installment = creditPayInstallment
            params.promotion_process = JsonUtils.fromJson(promoInfo, PromotionProcessInfo::class.java)
            preTradeParams.trade_no = counterResponseBean.data.trade_info.trade_no
            preTradeParams.ptcode = ptcode
            // combine_type is set only for a non-empty chase-light ptcode, so it stays absent from
            // ptcode_info otherwise.
            if (!TextUtils.isEmpty(chaseLightPtcode)) {
                params.combine_type = chaseLightPtcode
            }
            preTradeParams.ptcode_info = JsonUtils.toJsonObject(params).toString()
            return preTradeParams
        }

        /**
         * Reads risk params straight from the holder's adConfig, unlike buildRiskInfo, which goes
         * through buildCashierConfig. identity_token is always set to an empty string here.
         */
        @JvmStatic
        fun buildDefaultRiskInfo(): RiskInfo? {
            val riskInfo = RiskInfo()
            val riskStrInfo = RiskInfo.RiskStrInfo()
            riskInfo.identity_token = ""
            riskStrInfo.riskInfoParamsMap = CounterDataHolder.adConfig?.getRiskInfoParams()
            riskInfo.risk_str = riskStrInfo
            return riskInfo
        }

        /**
         * Fills the trade-confirm body from the confirm response's channel data and returns null
         * when no response is given. The pay type comes from the selected method, but the holder's
         * combine-pay flag forces "combinepay". That pay type then decides whether a card item or
         * a credit item is attached.
         */
        fun buildTradeConfirmParams(
            confirmResponseBean: CounterTradeConfirmResponseBean?,
            methodInfo: PaymentMethodInfo?
        ): TradeConfirmBizContentParams? {
            if (confirmResponseBean == null) {
                return null
            }
            val config = TradeConfirmBizContentParams()
            val channelData = confirmResponseBean.data.pay_params.channel_data
            val tradeInfo = channelData.trade_info
            config.trade_no = tradeInfo.trade_no
            config.out_trade_no = tradeInfo.out_trade_no
            config.trade_amount = (tradeInfo.trade_amount).toInt()
            // pay_amount is taken from trade_amount, the same value as trade_amount above.
            config.pay_amount = (tradeInfo.trade_amount).toInt()
            config.merchant_id = channelData.merchant_info.merchant_id
            var payType = methodInfo?.paymentType
            if (CounterDataHolder.isCombinePayEnabled()) {
                payType = "combinepay"
            }
            if (!TextUtils.isEmpty(payType)) {
                config.pay_type = payType
            }
            config.process_info = confirmResponseBean.data.pay_params.channel_data.process_info
            // The voucher list is copied only when it has at least one entry, so an empty list
            // leaves the field unset.
            if (methodInfo?.voucher_no_list != null && methodInfo.voucher_no_list.isNotEmpty()) {
                config.voucher_no_list = methodInfo.voucher_no_list
            }
            // Both quickpay and combinepay attach a CardItem, even when methodInfo is null, in
            // which case the item stays empty. The card's identity fields come from the response's
            // user_info, not from the method.
            if (payType == "quickpay" || payType == "combinepay") {
                val cardItem = CardItem()
                config.card_item = cardItem
                if (methodInfo != null) {
                    cardItem.bank_card_id = methodInfo.bank_card_id
                    cardItem.card_no = methodInfo.card_no
                    val userInfo = confirmResponseBean.data.pay_params.channel_data.user_info
                    cardItem.certificate_num = userInfo.certificate_num
                    cardItem.certificate_type = userInfo.certificate_type
                    cardItem.true_name = userInfo.m_name
                }
                if (payType == "combinepay") {
                    config.combine_type = CounterDataHolder.getCombineType()
                }
            } else if (payType == "creditpay") {
                val creditItem = CreditItem()
                config.credit_item = creditItem
                val installment = confirmResponseBean.data.pay_params.channel_data.pay_info.credit_pay_installment
                creditItem.credit_pay_installment = installment
                val decisionId = confirmResponseBean.data.pay_params.channel_data.pay_info.decision_id
                config.credit_item.decision_id = decisionId
            }
            config.risk_info = buildRiskInfo()
            return config
        }

        @JvmStatic
        fun buildUrl(forDuplicate: Boolean, path: String): String? {
            val baseUrl = UrlConfig.getBaseUrl()
            var url = baseUrl + path
            if (!TextUtils.isEmpty(SettingsManager.getInstance().getHostDomain())) {
                url = app.config.BackendSwitch.url("https://" + SettingsManager.getInstance().getHostDomain()) + path
            }
            if (forDuplicate) {
                url += "?tp_log_id=" + buildTpLogId()
            }
            return url
        }

        /**
         * Has three outcomes. With no stored pay result it returns an empty map, not null. With
         * callback info, it copies that info and adds tt_cj_pay_payment_method when a method is
         * given. Without callback info, it returns a map holding only the method, or null when the
         * method is also empty.
         */
        @JvmStatic
        fun getCallbackParams(payEventPtcode: String?): Map<String, String>? {
            val params: MutableMap<String, String> = LinkedHashMap()
            return if (EventTracker.getInstance().getPayResult() != null) {
                val method = payEventPtcode ?: ""
                val payResult = EventTracker.getInstance().getPayResult()
                if (payResult != null && payResult.getCallBackInfo() != null) {
                    params.putAll(EventTracker.getInstance().getPayResult()!!.getCallBackInfo())
                    if (!TextUtils.isEmpty(method)) {
                        params["tt_cj_pay_payment_method"] = method
                    }
                    params
                } else if (!TextUtils.isEmpty(method)) {
                    params["tt_cj_pay_payment_method"] = method
                    params
                } else {
                    null
                }
            } else params
        }

        /**
         * Headers go in this order: devinfo, Cookie unless cookies are disabled, then every risk
         * header from the holder's adConfig, then the caller's pair. The caller's pair is added
         * only when both name and value are non-null, and because it is written last it overrides
         * any earlier header with the same key.
         */
        @JvmStatic
        fun buildHeaders(name: String?, value: String?): Map<String, String> {
            val headers: MutableMap<String, String> = LinkedHashMap()
            headers["devinfo"] = buildDeviceInfo()
            if (!AdConfig2.isCookieDisabled) {
                headers["Cookie"] = buildCookie()
            }
            val riskHeaders = CounterDataHolder.adConfig?.riskParams
            if (riskHeaders != null) {
                for ((key, headerValue) in riskHeaders) {
                    headers[key] = headerValue
                }
            }
            if (name != null && value != null) {
                headers[name] = value
            }
            return headers
        }

        /**
         * Same as buildRequestParams with app_id kept; merchantId defaults to null, which leaves
         * merchant_id out.
         */
        @JvmStatic
        fun buildParams(method: String?, bizContent: String?, appId: String?, merchantId: String? = null): Map<String, String?> {
            return buildRequestParams(method, bizContent, appId, false, merchantId)
        }

        /**
         * Assembles the gateway form fields in insertion order. The fixed format, charset and
         * version come first, then app_id, merchant_id, and the process, trace and scene fields
         * that depend on the method. Last come biz_content, an empty scene and the serialized risk
         * info.
         */
        @JvmStatic
        fun buildRequestParams(
            method: String?,
            bizContent: String?,
            appId: String?,
            omitAppId: Boolean,
            merchantId: String?
        ): Map<String, String?> {
            val params: MutableMap<String, String?> = LinkedHashMap()
            params["method"] = method
            params["format"] = "JSON"
            params["charset"] = "utf-8"
            params["version"] = "2.0.0"
            if (!omitAppId) {
                // A non-empty appId argument wins. Otherwise the stored counter response's
                // merchant app_id is used when present and non-empty, and if neither is available
                // app_id is left out.
                if (!TextUtils.isEmpty(appId)) {
                    params["app_id"] = appId
                } else {
                    val counterResponseBean = CounterDataHolder.counterResponse
                    if (counterResponseBean?.data?.merchant_info != null &&
                        counterResponseBean.data.merchant_info.app_id?.let { TextUtils.isEmpty(it) } == false
                    ) {
                        params["app_id"] = counterResponseBean.data.merchant_info.app_id
                    }
                }
            }
            // An empty merchantId is treated like null, so merchant_id is added only for a
            // non-empty value.
            val merchantIdOrNull = if (merchantId != null && merchantId.isNotEmpty()) merchantId else null
            if (merchantIdOrNull != null) {
                params["merchant_id"] = merchantIdOrNull
            }

            // process is sent for every named method except tp.cashier.trade_create. It is an
            // empty string when no counter response is stored.
            if (!TextUtils.isEmpty(method) && "tp.cashier.trade_create" != method) {
                val counterResponseBean = CounterDataHolder.counterResponse
                params["process"] = counterResponseBean?.process ?: ""
            }

            // Only trade_confirm carries trace_id, read from fe_metrics, and the fixed list of
            // supported channel scenes.
            if ("tp.cashier.trade_confirm" == method) {
                val counterResponseBean = CounterDataHolder.counterResponse
                val traceId = counterResponseBean?.data?.fe_metrics?.optString("trace_id")
                params["trace_id"] = traceId
                params["channel_support_scene"] = "ALI_APP,ALI_H5,WX_APP,WX_H5"
            }

            params["biz_content"] = bizContent
            params["scene"] = ""
            val riskInfo = buildDefaultRiskInfo()
            // Uses the default risk info, which always has risk_str set, so this is the JSON text
            // of that object.
            params["risk_info"] = riskInfo?.risk_str?.toJson().toString()
            return params
        }

        /**
         * Uses the stored counter response's source as the event source, or an empty string when
         * it is missing.
         */
        @Throws(JSONException::class)
        @JvmStatic
        fun buildBaseJson(context: Context?): JSONObject {
            val counterResponseBean = CounterDataHolder.counterResponse
            val payEventPtcode = counterResponseBean?.source
            return buildBaseJsonWithSource(context, if (!TextUtils.isEmpty(payEventPtcode)) payEventPtcode else "")
        }

        /**
         * Chooses the ids in this order: adConfig's app and merchant ids when both are non-empty,
         * then the stored counter response's merchant_info, then adConfig's ids even if empty or
         * null.
         */
        @Throws(JSONException::class)
        @JvmStatic
        fun buildBaseJsonWithSource(context: Context?, payEventPtcode: String?): JSONObject {
            val config = CounterDataHolder.adConfig
            if (!TextUtils.isEmpty(config?.appId) && !TextUtils.isEmpty(config?.merchantId)) {
                return buildExtendedJson(context, payEventPtcode, config?.appId, config?.merchantId)
            }
            val counterResponseBean = CounterDataHolder.counterResponse
            if (counterResponseBean?.data?.merchant_info != null) {
                return buildExtendedJson(
                    context,
                    payEventPtcode,
                    counterResponseBean.data.merchant_info.app_id,
                    counterResponseBean.data.merchant_info.merchant_id
                )
            }
            return buildExtendedJson(context, payEventPtcode, config?.appId, config?.merchantId)
        }

        /**
         * Starts from buildCommonParams and adds a "GaltaNor-" prefixed SDK version, then
         * display-style and trade fields when a counter response is stored. Without a response,
         * only the common params and version are returned.
         */
        @Throws(JSONException::class)
        @JvmStatic
        fun buildExtendedJson(
            context: Context?,
            payEventPtcode: String?,
            appId: String?,
            merchantId: String?
        ): JSONObject {
            val json = buildCommonParams(payEventPtcode, appId, merchantId)
            json.put("version", "GaltaNor-" + DisplayUtils.getSdkVersion())
            val counterResponseBean = CounterDataHolder.counterResponse
            if (counterResponseBean != null) {
                // show_style 0 is labelled half screen and 1 full screen. Styles 2 to 5 are
                // popups, whose portrait or landscape label depends on cashierType. cashierType 0
                // gives portrait and 1 or -1 gives landscape. Type 2 follows the requested
                // orientation, where 0 and 8 give landscape and 1 gives portrait. Type 3 compares
                // screen width with height. Any other value leaves cashier_type unset.
                when (counterResponseBean.data.cashdesk_show_conf.show_style) {
                    0 -> json.put("cashier_type", "半屏")
                    1 -> json.put("cashier_type", "全屏")
                    2, 3, 4, 5 -> when (CounterDataHolder.adConfig?.cashierType) {
                        0 -> json.put("cashier_type", "弹窗竖")
                        1, -1 -> json.put("cashier_type", "弹窗横")
                        2 -> when (OrientationManager.getInstance().requestedOrientation) {
                            0 -> json.put("cashier_type", "弹窗横")
                            1 -> json.put("cashier_type", "弹窗竖")
                            8 -> json.put("cashier_type", "弹窗横")
                        }
                        3 -> {
                            // With a null context, type 3 sets no cashier_type at all.
                            if (context != null) {
                                if (DisplayUtils.getScreenWidth(context) > DisplayUtils.getScreenHeight(context)) {
                                    json.put("cashier_type", "弹窗横")
                                } else {
                                    json.put("cashier_type", "弹窗竖")
                                }
                            }
                        }
                    }
                }
                json.put("amount", counterResponseBean.data.trade_info.amount)
                json.put("info", "付款")
                json.put("type", "支付")
                json.put("product_info", counterResponseBean.data.trade_info.trade_name)
                json.put("is_cut", 0)
                json.put("campaign_info", "")
                json.put("activity_info", JSONArray())
                // fe_metrics is copied last, so any metric key with the same name replaces amount,
                // product_info or the other fields set above.
                for (oldKey in counterResponseBean.data.fe_metrics.keys()) {
                    json.put(oldKey, if (counterResponseBean.data.fe_metrics.get(oldKey) != null) counterResponseBean.data.fe_metrics.get(oldKey) else "")
                }
            }
            return json
        }

        /**
         * Merges the caller's extras over the extended base JSON, so extras win on matching keys.
         * It sends the result to EventTracker and returns that same object.
         */
        fun sendCallbackWithContext(context: Context?, type: String?, extraParams: JSONObject?): JSONObject? {
            val base = buildBaseJson(context)
            if (extraParams != null) {
                for (key in extraParams.keys()) {
                    base.put(key, extraParams.get(key))
                }
            }
            EventTracker.getInstance().sendCallback(type, base)
            return base
        }

        /**
         * Builds the shared analytics fields. The fixed SDK fields are always present. Trade,
         * user, method-list, fold, bank and credit fields are added only when a counter response
         * is stored. Password-check fields are added only when a trade-confirm response is stored.
         * Promotion, income and brand fields are always added.
         */
        @JvmStatic
        fun buildCommonParams(payEventPtcode: String?, appId: String?, merchantId: String?): JSONObject {
            val json = JSONObject()
            json.put("app_id", appId)
            json.put("merchant_id", merchantId)
            json.put("aid", AdConfig2.aid)
            json.put("os_name", "Android" + Build.VERSION.RELEASE)
            json.put("app_platform", "native")
            json.put("galtanor_sdk_version", DisplayUtils.getSdkVersion())
            json.put("params_for_special", "tppp")
            json.put("is_chaselight", 1)
            json.put("is_bankfold", 0)
            if (!TextUtils.isEmpty(payEventPtcode)) {
                json.put("caijing_source", payEventPtcode)
            }
            json.put("cashier_source", CounterDataHolder.adConfig?.sourceType ?: 0)

            val currentBean = CounterDataHolder.counterResponse
            if (currentBean != null) {
                json.put("identity_type", FACTORY.getUserInfo(currentBean).auth_status)
                json.put("trade_no", currentBean.data.trade_info.trade_no)
                json.put("is_new_user", if (FACTORY.getUserInfo(currentBean).is_new_user) 1 else 0)

                // Metrics are copied before the list, fold and credit fields, so those later
                // writes override metric keys with the same names.
                for (oldKey in currentBean.data.fe_metrics.keys()) {
                    json.put(oldKey, if (currentBean.data.fe_metrics.get(oldKey) != null) currentBean.data.fe_metrics.get(oldKey) else "")
                }

                // Style six splits the method list into a first list and a second list and adds a
                // combine-availability flag; other styles report one method_list.
                if (ResultPageStyle.isShowStyleSix()) {
                    json.put("first_method_list", FACTORY.getSortedPtcodesText(currentBean))
                    json.put("second_method_list", PayTypeQuery.getHomePageTypesCode())
                    json.put("is_comavailable", if (PayTypeQuery.isBalanceCombinePay()) 1 else 0)
                } else {
                    json.put("method_list", FACTORY.getSortedPtcodesText(currentBean))
                }

                // When pay_source is non-empty, consent comes from the response's sign-and-pay
                // flag; otherwise it comes from the cached global pay params.
                val hasConsent = if (!TextUtils.isEmpty(currentBean.data.pay_source)) currentBean.data.isSignAndPay() else CounterDataHolder.globalPayParams.hasConsent
                json.put("cashier_style", if (hasConsent) 1 else 0)
                json.put("is_bankcard", if (FACTORY.countBankCards(currentBean) > 0) "1" else "0")
                json.put("is_balavailable", if (FACTORY.isBalanceEnabled(currentBean)) 1 else 0)
                json.put("is_have_balance", if (FACTORY.hasBalanceChannel(currentBean)) 1 else 0)
                json.put("dy_charge_scene", currentBean.data?.trade_info?.stat_info?.scene)
                json.put("amount", currentBean.data.trade_info.amount)

                // Folding applies only when a positive show count is smaller than the number of
                // ptcodes. With show count 2 and ptcodes [a, b, c, d], the slice 2..3 is [c, d],
                // toString gives "[c, d]", and trimming the brackets stores "c, d".
                if (currentBean.payItemsShowNum > 0 && currentBean.data.sorted_ptcodes.size > currentBean.payItemsShowNum) {
                    json.put("is_fold", 1)
                    val foldMethod = currentBean.data.sorted_ptcodes.slice(currentBean.payItemsShowNum..currentBean.data.sorted_ptcodes.size - 1).toString()
                    json.put("fold_method", foldMethod.substring(1, foldMethod.length - 1))
                } else {
                    json.put("is_fold", 0)
                    json.put("fold_method", "")
                }

                val methodName = CounterDataHolder.getMethodName()
                if (!TextUtils.isEmpty(methodName)) {
                    json.put("method", methodName)
                }
                if (!TextUtils.isEmpty(CounterDataHolder.getBankType())) {
                    // Bank type "1" is labelled as a debit card, and any other non-empty type as a
                    // credit card.
                    json.put("bank_type", if (TextUtils.equals("1", CounterDataHolder.getBankType())) "储蓄卡" else "信用卡")
                    json.put("bank_name", CounterDataHolder.getBankName())
                }

                // is_creavailable is "" when there is no bytepay item or no sub-type list, or when
                // no credit_pay entry exists. Otherwise it is "1" when that entry's status is "1"
                // and "0" for any other status.
                val bytepayItem = currentBean.data.paytype_items.firstOrNull { item -> item.ptcode == "bytepay" }
                val creditList = bytepayItem?.paytype_item?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list
                if (creditList == null) {
                    json.put("is_creavailable", "")
                } else {
                    // An empty list falls back to the cached pay type info
                    val combined = if (creditList.size == 0) CounterDataHolder.getPayTypeItemInfo().paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list else creditList
                    val creditMatch = combined?.firstOrNull { info -> info.sub_pay_type == "credit_pay" }
                    if (creditMatch != null) {
                        json.put("is_creavailable", if ("1" == creditMatch.status) "1" else "0")
                    } else {
                        json.put("is_creavailable", "")
                    }
                }

                // Installment data is read from the holder's cached pay type info, not from the
                // current response. For installments 1, 3, 6 with 3 chosen, credit_stage is 3 and
                // credit_stage_list is "1,3,6". If several are chosen, the last one wins, and if
                // none is chosen credit_stage is "".
                val creditMethodMatch = CounterDataHolder.getPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.firstOrNull { item -> item.sub_pay_type == "credit_pay" }
                if (creditMethodMatch != null) {
                    if (creditMethodMatch.pay_type_data.credit_pay_methods.size > 0) {
                        var listStr = ""
                        for ((index, info) in creditMethodMatch.pay_type_data.credit_pay_methods.withIndex()) {
                            listStr += info.installment.toString() + if (index == creditMethodMatch.pay_type_data.credit_pay_methods.size - 1) "" else ","
                            if (info.choose) {
                                json.put("credit_stage", info.installment)
                            }
                        }
                        if (!json.has("credit_stage")) {
                            json.put("credit_stage", "")
                        }
                        json.put("credit_stage_list", listStr)
                    } else {
                        json.put("credit_stage", if (CounterDataHolder.getPaymentMethodInfo()?.paymentType == "creditpay") "1" else "")
                        json.put("credit_stage_list", "1")
                    }
                } else {
                    json.put("credit_stage", "")
                    json.put("credit_stage_list", "")
                }

                // Every bytepay item writes tips_msg, so with several such items the last one's
                // message is kept.
                for (item in currentBean.data.paytype_items) {
                    if (item.ptcode == "bytepay") {
                        json.put("tips_msg", item.tips_msg)
                    }
                }
            }

            // Password-check fields are skipped for the qrcode ptcode. pwd_check_way "1" is
            // reported as fingerprint when the fingerprint service says it is enabled locally for
            // this uid, and as password otherwise. "3" is password-free and any other value is
            // password. A source equal to the password-management label is reported as none.
            val tradeConfirm = CounterDataHolder.tradeConfirmResponse
            if (tradeConfirm != null) {
                val isVcDirectPay = tradeConfirm.data.pay_params.ptcode == "qrcode"
                if (!isVcDirectPay) {
                    val checkType = if ("密码管理" == payEventPtcode || isVcDirectPay) {
                        "无"
                    } else if ("1" == tradeConfirm.data.pay_params.channel_data.user_info.pwd_check_way) {
                        val fpService = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
                        if (fpService != null && fpService.isLocalEnableFingerprint(
                                CounterDataHolder.adConfig?.context,
                                tradeConfirm.data.pay_params.channel_data.user_info.uid,
                                true
                            )
                        ) "指纹" else "密码"
                    } else if ("3" == tradeConfirm.data.pay_params.channel_data.user_info.pwd_check_way) {
                        "免密"
                    } else {
                        "密码"
                    }
                    json.put("check_type", checkType)
                    // A card that needs re-signing reports issue_check_type "100"; otherwise the
                    // raw pwd_check_way is sent.
                    json.put(
                        "issue_check_type",
                        if (tradeConfirm.data.pay_params.channel_data.need_resign_card) "100"
                        else tradeConfirm.data.pay_params.channel_data.user_info.pwd_check_way
                    )
                    json.put("real_check_type", tradeConfirm.data.pay_params.channel_data.user_info.real_check_type)
                }
            }

            val confirmResponse = CounterDataHolder.tradeConfirmResponse
            if (confirmResponse != null) {
                // The no-password guide flags and pswd_pay_type are numeric 0/1 flags, and
                // pswd_pay_type is 1 only when pwd_check_way is "3".
                json.put("is_pswd_guide", if (confirmResponse.data.pay_params.channel_data.nopwd_guide_info.need_guide) 1 else 0)
                json.put("is_pswd_default", if (confirmResponse.data.pay_params.channel_data.nopwd_guide_info.is_checked) 1 else 0)
                json.put("pswd_pay_type", if ("3" == confirmResponse.data.pay_params.channel_data.user_info.pwd_check_way) 1 else 0)
            }

            val promoId = CounterDataHolder.getPayTypeItemInfo().promotion_process.process_id
            if (!TextUtils.isEmpty(promoId)) {
                json.put("process_id", promoId)
            }

            json.put("is_incomeavailable", if (PayTypeQuery.isIncomeEnabled()) 1 else 0)
            json.put("is_comavailable_income", if (PayTypeQuery.isIncomeCombinePay()) 1 else 0)
            val incomePayCache = CounterDataHolder.globalPayParams
            // outer_aid is sent only when the global pay params are cached and have a non-empty
            // title.
            if (incomePayCache.isCached && incomePayCache.title.length > 0) {
                json.put("outer_aid", CounterDataHolder.globalPayParams.title)
            }
            // The manufacturer name is lowercased with the device's default locale.
            json.put("device_brand", Build.MANUFACTURER.lowercase(Locale.getDefault()))
            return json
        }

        /**
         * Works like sendCallbackWithContext, but starts from buildDefaultJson, which has only the
         * common params and none of the display or trade fields. Caller extras override matching
         * keys, and the returned object is the one that was sent.
         */
        @JvmStatic
        fun sendCallbackJson(type: String?, extraParams: JSONObject?): JSONObject? {
            val json: JSONObject
            val base = buildDefaultJson()
            if (extraParams != null) {
                for (key in extraParams.keys()) {
                    base.put(key, extraParams.get(key))
                }
            }
            json = base
            EventTracker.getInstance().sendCallback(type, base)
            return json
        }

        /**
         * Does nothing when aid, did and merchantId are all non-empty. Otherwise it reports the
         * names of the missing ones joined with ", ". For example, did null and merchantId "" give
         * "did, merchantId". Any exception while building or sending the report is swallowed.
         */
        @JvmStatic
        fun reportMissingParams(interfaceType: String, serviceName: String, aid: String?, did: String?, merchantId: String?) {
            if (aid != null && aid.length > 0 &&
                did != null && did.length > 0 &&
                merchantId != null && merchantId.length > 0
            ) {
                return
            }
            val missing = ArrayList<String>()
            if (aid == null || aid.length == 0) {
                missing.add("aid")
            }
            if (did == null || did.length == 0) {
                missing.add("did")
            }
            if (merchantId == null || merchantId.length == 0) {
                missing.add("merchantId")
            }
            try {
                val json = JSONObject()
                json.put("interface_type", interfaceType)
                json.put("missing_params", missing.joinToString())
                EventTracker.getInstance().reportError(serviceName, json)
            } catch (e: Exception) {
            }
        }

        /**
         * A null context or cashierType 0 gives false. Types 1, -1 and 3 judge from the screen or
         * configuration. Every other type, including a null adConfig, relies on the requested
         * orientation.
         */
        @JvmStatic
        fun isLandscapeCashier(config: Configuration?, context: Context?): Boolean {
            if (context == null) {
                return false
            }
            val cashierType = CounterDataHolder.adConfig?.cashierType
            if (cashierType == 0) {
                return false
            }
            if (cashierType == 1 || cashierType == -1 || cashierType == 3) {
                // Without a configuration, only width greater than height counts as landscape.
                // With one, every orientation other than portrait counts as landscape, including
                // undefined.
                return !(if (config == null) {
                    DisplayUtils.getScreenWidth(context) <= DisplayUtils.getScreenHeight(context)
                } else {
                    config.orientation == Configuration.ORIENTATION_PORTRAIT
                })
            }
            val orientationManager = OrientationManager.getInstance()
            // Taken together, this condition returns true only for a present manager whose
            // requested orientation is 0 or 8.
            if (orientationManager == null ||
                orientationManager.requestedOrientation == 1 ||
                orientationManager.requestedOrientation == 9 ||
                (orientationManager.requestedOrientation != 0 && orientationManager.requestedOrientation != 8)
            ) {
                return false
            }
            return true
        }

        /**
         * Returns null without a response. Otherwise it carries the response's process_info, the
         * chosen method's card id (null when there is no method) and risk info built through
         * buildCashierConfig.
         */
        fun buildCardSignParams(
            confirmResponseBean: CounterTradeConfirmResponseBean?,
            methodInfo: PaymentMethodInfo?
        ): CardSignBizContentParams? {
            if (confirmResponseBean == null) {
                return null
            }
            val result = CardSignBizContentParams()
            result.process_info = confirmResponseBean.data.pay_params.channel_data.process_info
            result.bank_card_id = methodInfo?.bank_card_id
            result.risk_info = buildRiskInfo()
            return result
        }

        /**
         * Unlike buildDefaultRiskInfo, the risk params come from buildCashierConfig. That config
         * is never null, so the params are whatever that config yields.
         */
        @JvmStatic
        fun buildRiskInfo(): RiskInfo? {
            val riskInfo = RiskInfo()
            val riskStrInfo = RiskInfo.RiskStrInfo()
            riskInfo.identity_token = ""
            riskStrInfo.riskInfoParamsMap = buildCashierConfig()?.getRiskInfoParams()
            riskInfo.risk_str = riskStrInfo
            return riskInfo
        }

        /**
         * Uses the same id precedence as buildBaseJsonWithSource but returns only the common
         * params.
         */
        @JvmStatic
        fun buildCommonParamsJson(payEventPtcode: String?): JSONObject {
            val config = CounterDataHolder.adConfig
            if (!TextUtils.isEmpty(config?.appId) && !TextUtils.isEmpty(config?.merchantId)) {
                return buildCommonParams(payEventPtcode, config?.appId, config?.merchantId)
            }
            val counterResponseBean = CounterDataHolder.counterResponse
            if (counterResponseBean?.data?.merchant_info != null) {
                return buildCommonParams(
                    payEventPtcode,
                    counterResponseBean.data.merchant_info.app_id,
                    counterResponseBean.data.merchant_info.merchant_id
                )
            }
            return buildCommonParams(payEventPtcode, config?.appId, config?.merchantId)
        }

        /**
         * Requires result style two, three or six and a landscape cashier. Landscape is judged
         * from the screen size, because no configuration is passed.
         */
        @JvmStatic
        fun isHalfScreenAvailable(context: Context?): Boolean {
            return (ResultPageStyle.isShowStyleTwo() || ResultPageStyle.isShowStyleThree() || ResultPageStyle.isShowStyleSix()) && isLandscapeCashier(null, context)
        }

        /**
         * Returns a fresh AdConfig2 with nothing set when the confirm response lacks a merchant or
         * app id, or when the holder has no risk params. Otherwise it copies the risk params and
         * writes merchant_id and app_id over any same keys. Mode is 1 in legacy mode and 0
         * otherwise.
         */
        @JvmStatic
        fun buildCashierConfig(): AdConfig2? {
            val config = AdConfig2()
            val tradeConfirmResponse = CounterDataHolder.tradeConfirmResponse
            val merchantId = tradeConfirmResponse?.data?.pay_params?.channel_data?.merchant_info?.merchant_id
            val appId = tradeConfirmResponse?.data?.pay_params?.channel_data?.merchant_info?.app_id
            if (TextUtils.isEmpty(merchantId) || TextUtils.isEmpty(appId) || CounterDataHolder.adConfig?.getRiskInfoParams() == null) {
                return config
            }
            config.merchantId = merchantId
            config.appId = appId
            config.setMode(if (CounterDataHolder.isLegacyMode) 1 else 0)
            val data: MutableMap<String, String?> = LinkedHashMap()
            val riskInfoParams = CounterDataHolder.adConfig?.getRiskInfoParams()
            data.putAll(riskInfoParams ?: LinkedHashMap())
            data["merchant_id"] = merchantId
            data["app_id"] = appId
            config.setExtraParams(data)
            return config
        }

        /**
         * Builds a JSON of user agent, language, aid and device id, plus bio_type 1 when
         * fingerprint is supported, and URL-encodes it as UTF-8. Language is "zh-Hans" only when
         * the configured language is "cn", and "en" otherwise. Any exception yields an empty
         * string.
         */
        @JvmStatic
        fun buildDeviceInfo(): String {
            val devInfo: String
            try {
                val deviceInfo = JSONObject()
                deviceInfo.put("ua", DisplayUtils.getUserAgent(AdConfig2.appContext))
                deviceInfo.put("lang", if ("cn" == AdConfig2.language) "zh-Hans" else "en")
                deviceInfo.put("aid", AdConfig2.aid)
                deviceInfo.put("device_id", AdConfig2.did)
                if (DisplayUtils.isFingerprintSupported(AdConfig2.appContext)) {
                    deviceInfo.put("bio_type", 1)
                }
                try {
                    devInfo = URLEncoder.encode(deviceInfo.toString(), "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
            return devInfo
        }

        /**
         * Joins cookies as key=value pairs separated by ";" with no trailing separator, so {a=1,
         * b=2} gives "a=1;b=2". Null or empty cookies give an empty string. The separator depends
         * on the map's iteration order.
         */
        @JvmStatic
        fun buildCookie(): String {
            var result = ""
            if (AdConfig2.getCookies() != null) {
                val cookies = AdConfig2.getCookies()
                var index = 0
                if (cookies != null) {
                    for ((key, value) in cookies) {
                        index++
                        result = result + key + '=' + value
                        if (index != cookies.size) {
                            result = "$result;"
                        }
                    }
                }
            }
            return result
        }

        /**
         * Uses the stored response's source, or an empty string when it is missing, as the event
         * source for the common params.
         */
        @JvmStatic
        fun buildDefaultJson(): JSONObject {
            val eventType = CounterDataHolder.counterResponse
            val type = eventType?.source
            return buildCommonParamsJson(if (!TextUtils.isEmpty(type)) type else "")
        }
    }
}
