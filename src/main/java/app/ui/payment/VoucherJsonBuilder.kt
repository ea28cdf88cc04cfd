/*
 * Turns voucher lists from payment method models into JSON, and reads banner, guide and promotion
 * fields from the counter data held in CounterDataHolder. getVoucherJsonList, getVoucherJsonArray
 * and buildPaymentJsonArray choose which methods' vouchers to collect. They pass each voucher
 * through voucherToJson, which puts a bank code or an installment value into front_bank_code. When
 * ResultPageStyle.isShowStyleSix is true, the bytepay path runs instead of the card path. That
 * path can fall back to a label-only entry or to vouchers from the held bytepay item info.
 */
package app.ui.payment

import android.text.TextUtils
import i.g.a.c.state.CounterDataHolder
import cashier.counter.style.ResultPageStyle
import com.android.ttcjpaysdk.base.ui.data.VoucherInfo
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.QuickPay
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeSumInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 凭证、优惠券、支付方式数据构建。
 * 纯数据构建类，所有方法都在 companion object 中。
 */
class VoucherJsonBuilder {

    /**
     * Nothing here keeps state between calls: each method reads only its arguments or
     * CounterDataHolder at call time, so results follow whatever the holder contains at that
     * moment.
     */
    companion object {

        // =================== 凭证 ===================

        fun getVoucherJsonList(
            paymentMethodInfo: PaymentMethodInfo,
            frontBankCode: String?,
            isEnableAllCredit: Boolean
        ): ArrayList<JSONObject> {
            val list = ArrayList<JSONObject>()
            // A creditpay method takes the credit path, where frontBankCode is ignored and each
            // credit method's installment value fills front_bank_code instead.
            if (paymentMethodInfo.paymentType == "creditpay") {
                val vouchers = buildCreditVouchers(paymentMethodInfo, isEnableAllCredit)
                list.addAll(vouchers)
            } else {
                paymentMethodInfo.voucher_info.vouchers.forEach { voucher ->
                    try {
                        // Each voucher is converted inside its own try, so an exception drops only
                        // that voucher and the rest of the list is still built.
                        list.add(voucherToJson(voucher, frontBankCode))
                    } catch (e: Exception) {
                    }
                }
            }
            return list
        }

        private fun buildCreditVouchers(
            paymentMethodInfo: PaymentMethodInfo,
            isEnableAllCredit: Boolean
        ): ArrayList<JSONObject> {
            val list = ArrayList<JSONObject>()
            // A credit method contributes only when it is chosen, unless isEnableAllCredit is set.
            // Example: two methods, one chosen with installment "3" and two vouchers, flag false,
            // gives two objects with front_bank_code "3".
            if (paymentMethodInfo.pay_type_data.credit_pay_methods.isNotEmpty()) {
                paymentMethodInfo.pay_type_data.credit_pay_methods.forEach { creditMethod ->
                    if (isEnableAllCredit || creditMethod.choose) {
                        creditMethod.voucher_info.vouchers.forEach { voucher ->
                            try {
                                list.add(voucherToJson(voucher, creditMethod.installment))
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
            } else {
                // With no credit methods, the pay-type-level vouchers are used, each tagged with
                // installment "1".
                paymentMethodInfo.pay_type_data.voucher_info.vouchers.forEach { voucher ->
                    try {
                        list.add(voucherToJson(voucher, "1"))
                    } catch (e: Exception) {
                    }
                }
            }
            return list
        }

        private fun buildBytepayVouchers(paymentMethodInfoList: ArrayList<PaymentMethodInfo>): JSONArray {
            val vouchersArray = JSONArray()
            // Only the first bytepay entry is read. If there is none, both bytepayInfo and
            // subBytepayInfos are null, every later step is skipped, and an empty array is
            // returned.
            val bytepayInfo = paymentMethodInfoList.firstOrNull { it.paymentType == "bytepay" }

            // Sub methods without a vouchers_label are dropped here, so their vouchers never reach
            // the array.
            val subBytepayInfos = bytepayInfo?.subMethodInfo?.filter {
                !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }?.toCollection(ArrayList())

            subBytepayInfos?.forEach { subInfo ->
                subInfo.voucher_info.vouchers.forEach { voucher ->
                    try {
                        vouchersArray.put(voucherToJson(voucher, subInfo.front_bank_code))
                    } catch (e: Exception) {
                    }
                }
            }

            // The creditpay sub method is looked up among all sub methods, labelled or not, and
            // all of its credit methods are included because isEnableAllCredit is passed as true.
            val creditPayInfo = bytepayInfo?.subMethodInfo?.firstOrNull {
                it.paymentType == "creditpay"
            }
            creditPayInfo?.let {
                buildCreditVouchers(it, true).forEach { json -> vouchersArray.put(json) }
            }

            // 唯一的子支付方式没有凭证时，只回传其标签
            if (vouchersArray.length() == 0 && subBytepayInfos?.size == 1) {
                val subBytepayInfo = subBytepayInfos[0]
                if (subBytepayInfo.voucher_info.vouchers.size == 0 &&
                    !TextUtils.isEmpty(subBytepayInfo.voucher_info.vouchers_label)) {
                    try {
                        val labelObj = JSONObject()
                        labelObj.put("label", subBytepayInfo.voucher_info.vouchers_label)
                        vouchersArray.put(labelObj)
                    } catch (e: Exception) {
                    }
                }
            }

            // This fallback runs only when bytepay exists but none of its sub methods has a label,
            // giving an empty list rather than null. The held vouchers are then added with an
            // empty bank code, but only when voucher_msg_list has at least one entry.
            if (subBytepayInfos != null && subBytepayInfos.isEmpty()) {
                val payTypeByteItemInfo = CounterDataHolder.getPayTypeByteItemInfo()
                val voucherMsgCount = payTypeByteItemInfo?.paytype_info?.sub_pay_type_sum_info?.voucher_msg_list?.size ?: 0
                if (voucherMsgCount > 0 && payTypeByteItemInfo != null) {
                    payTypeByteItemInfo.paytype_info?.sub_pay_type_sum_info?.voucher_info?.vouchers?.forEach { voucher ->
                        try {
                            vouchersArray.put(voucherToJson(voucher, ""))
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            return vouchersArray
        }

        /**
         * False is always passed, so for creditpay only chosen credit methods contribute here.
         */
        fun getVoucherJsonArray(paymentMethodInfo: PaymentMethodInfo, frontBankCode: String?): JSONArray {
            val voucherJsonList = getVoucherJsonList(paymentMethodInfo, frontBankCode, false)
            val vouchersArray = JSONArray()
            voucherJsonList.forEach { vouchersArray.put(it) }
            return vouchersArray
        }

        fun buildPaymentJsonArray(paymentMethodInfoList: ArrayList<PaymentMethodInfo>): JSONArray {
            return if (ResultPageStyle.isShowStyleSix()) {
                buildBytepayVouchers(paymentMethodInfoList)
            } else {
                val vouchersArray = JSONArray()
                // Only quickpay and addcard entries with a non-empty vouchers_label contribute,
                // and each voucher takes its bank code from the entry's card.
                val cardInfos = paymentMethodInfoList.filter {
                    (it.paymentType == "quickpay" || it.paymentType == "addcard") &&
                        !TextUtils.isEmpty(it.voucher_info.vouchers_label)
                }
                cardInfos.forEach { cardInfo ->
                    cardInfo.voucher_info.vouchers.forEach { voucher ->
                        try {
                            vouchersArray.put(voucherToJson(voucher, cardInfo.card.front_bank_code))
                        } catch (e: Exception) {
                        }
                    }
                }
                vouchersArray
            }
        }

        /**
         * Each put is done in order inside one try, so a failure partway returns an object holding
         * only the keys set before it.
         */
        fun voucherToJson(voucher: VoucherInfo.Voucher, frontBankCode: String?): JSONObject {
            val json = JSONObject()
            try {
                json.put("id", voucher.voucher_no)
                json.put("type",
                    if (TextUtils.equals(voucher.voucher_type, "discount_voucher")) 0 else 1)
                json.put("reduce", voucher.reduce_amount)
                json.put("label", voucher.label)
                // With org.json, putting a null value removes the key, so a null frontBankCode
                // leaves front_bank_code out.
                json.put("front_bank_code", frontBankCode)
            } catch (e: Exception) {
            }
            return json
        }

        // =================== 首页 Banner ===================

        private fun homePageBanner(): SubPayTypeSumInfo.HomePageBanner? {
            // Returns null when the holder has no bytepay item info or any link in the chain is
            // missing.
            return CounterDataHolder.getPayTypeByteItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_banner
        }

        /**
         * True only for a banner whose action is combine_pay and whose text is not empty.
         */
        fun hasCombinePayBanner(): Boolean {
            val homePageBanner = homePageBanner()
            return homePageBanner != null &&
                "combine_pay" == homePageBanner.btn_action &&
                !TextUtils.isEmpty(homePageBanner.banner_text)
        }

        fun getBindCardBannerText(): String? {
            val homePageBanner = homePageBanner()
            // Any other action, or no banner, gives an empty string rather than null; a matching
            // banner with null text returns null.
            return if (homePageBanner != null && "bindcard" == homePageBanner.btn_action) {
                homePageBanner.banner_text
            } else ""
        }

        /**
         * True when no quickpay or addcard entry has a voucher label and the promotion has both a
         * card banner and a button label. Example: a labelled quickpay entry makes the result
         * false whatever the promotion holds.
         */
        fun hasQuickPayVoucher(paymentMethodInfoList: ArrayList<PaymentMethodInfo>): Boolean {
            val quickPayInfo = paymentMethodInfoList.firstOrNull {
                (it.paymentType == "quickpay" || it.paymentType == "addcard") &&
                    !TextUtils.isEmpty(it.voucher_info.vouchers_label)
            }
            val promotionInfo = getPromotionInfo(CounterDataHolder.responseBean)

            return TextUtils.isEmpty(quickPayInfo?.voucher_info?.vouchers_label) &&
                !TextUtils.isEmpty(promotionInfo.card_banner) &&
                !TextUtils.isEmpty(promotionInfo.card_banner_button_label)
        }

        /**
         * The first bytepay item whose pay_channels include quickpay supplies the promotion info.
         * In every other case, a fresh empty PromotionInfo is returned, so callers never receive
         * null.
         */
        fun getPromotionInfo(counterResponseBean: CounterResponseBean?): QuickPay.PromotionInfo {
            if (counterResponseBean != null) {
                counterResponseBean.data.paytype_items.forEach { typeItems ->
                    if ("bytepay" == typeItems.ptcode) {
                        typeItems.paytype_item.paytype_info.pay_channels.forEach { payChannel ->
                            if ("quickpay" == payChannel) {
                                return typeItems.paytype_item.paytype_info.quick_pay.promotion_info
                            }
                        }
                    }
                }
            }
            return QuickPay.PromotionInfo()
        }

        fun getSubPayTypeListBannerText(): String? {
            val homePageBanner = homePageBanner()
            // The same pattern as the bind card text, keyed on the sub_pay_type_list action.
            return if (homePageBanner != null && "sub_pay_type_list" == homePageBanner.btn_action) {
                homePageBanner.banner_text
            } else ""
        }

        fun hasHomePageGuideText(paymentMethodInfoList: ArrayList<PaymentMethodInfo>): Boolean {
            // The text is null if no bytepay item info is held. paymentMethodInfoList is not read.
            val homePageGuideText = CounterDataHolder.getPayTypeByteItemInfo()?.paytype_info?.sub_pay_type_sum_info?.home_page_guide_text
            return !TextUtils.isEmpty(homePageGuideText)
        }

        fun getBytepayVoucherMessage(): String {
            val payTypeByteItemInfo = CounterDataHolder.getPayTypeByteItemInfo()
            var voucherMsgText = ""
            payTypeByteItemInfo?.paytype_info?.sub_pay_type_sum_info?.let { subPayTypeSumInfo ->
                if (subPayTypeSumInfo.sub_pay_type_info_list.isNotEmpty()) {
                    try {
                        // The first sub pay type's index, as a string, selects an entry in
                        // bytepay_voucher_msg_map.
                        val key = subPayTypeSumInfo.sub_pay_type_info_list[0].index.toString()
                        val voucherMsgJson = subPayTypeSumInfo.bytepay_voucher_msg_map[key]
                        // The entry is parsed as a JSON array of strings and joined with commas.
                        // Example: ["a","b"] gives "a,b". If parsing fails before the loop, the
                        // result stays empty.
                        val jsonArray = org.json.JSONArray(voucherMsgJson)
                        for (i in 0 until jsonArray.length()) {
                            val voucherMsg = jsonArray.getString(i)
                            voucherMsgText = if (i == 0) {
                                voucherMsg
                            } else {
                                "$voucherMsgText,$voucherMsg"
                            }
                        }
                    } catch (e: Exception) {
                        // 解析失败时保留已拼接的内容
                    }
                }
            }
            return voucherMsgText
        }
    }
}
