/*
 * Builds the PaymentMethodInfo entries shown in the cashier's payment method list, and answers
 * small questions about the counter response, such as voucher presence, card count and balance
 * state. Each build method fills one entry for a single channel code. The two list builders walk
 * the incoming TypeItems and expand the "bytepay" item into balance and bank card entries, using
 * the pay type data held in CounterDataHolder. They then reorder the list by sortedMethods and
 * settle which entry is checked. Several queries read PayTypeUtils when
 * ResultPageStyle.isShowStyleSix() is true, and the response or CounterDataHolder otherwise.
 * Recently used card numbers live in CounterDataHolder lists, newest first.
 */
package app.ui.payment

import android.content.Context
import android.text.TextUtils
import app.monitor.AdConfig2
import i.g.a.c.state.CounterDataHolder
import pay.base.json.parser.util.JsonUtils
import cashier.counter.style.ResultPageStyle
import com.android.ttcjpaysdk.integrated.counter.data.Card
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.TypeItems
import com.android.ttcjpaysdk.integrated.counter.data.UserInfo
import com.alralin.nounsdk.noun_lite.R

/**
 * 支付方式工厂 - 用于构建和管理支付方式信息
 */
class PaymentMethodFactory {
    /**
     * The companion holds no fields of its own. All state it reads or changes lives in
     * CounterDataHolder, so results depend on what that holder contains at the time of the call.
     */
    companion object FACTORY {
        /**
         * 获取排序后的支付代码文本
         */
        fun getSortedPtcodesText(counterResponseBean: CounterResponseBean?): String {
            val multiPayTypeItems = counterResponseBean?.data
            // A null response, null data or null sorted_ptcodes all give an empty string here,
            // before any text is built.
            val ptcodes = multiPayTypeItems?.sorted_ptcodes ?: return ""
            // For a list such as ["bytepay", "wx"], toString gives "[bytepay, wx]", and the
            // substring below turns that into "bytepay, wx". An empty list gives "[]", which
            // becomes "".
            val result = ptcodes.toString()
            // 去掉列表文本首尾的方括号
            return result.substring(1, result.length - 1)
        }

        /**
         * 判断是否有抵扣券
         */
        fun hasAnyVoucher(response: CounterResponseBean?): Boolean {
            val result: Boolean
            // In style six the response argument is ignored. The answer comes only from the sub
            // pay type list of the pay type data in CounterDataHolder.
            if (ResultPageStyle.isShowStyleSix()) {
                val paymentData = CounterDataHolder.getPayTypeItemInfo()
                // True as soon as one sub pay type has a non-empty vouchers_label. A null link
                // anywhere in the chain, or an empty list, gives false through the elvis operator.
                result = paymentData?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.any {
                    val payTypeData = it?.pay_type_data
                    val voucherInfo = payTypeData?.voucher_info
                    val voucherLabel = voucherInfo?.vouchers_label
                    !TextUtils.isEmpty(voucherLabel)
                } ?: false
            } else {
                // This path needs the response, so a null response means there is no voucher.
                if (response == null) {
                    return false
                }
                // Only the first item whose ptcode is "bytepay" is checked. If there is none,
                // payInfoItem is null and the result is false.
                val payInfoItem = response.data.paytype_items.find {
                    it.ptcode == "bytepay"
                }
                result = payInfoItem?.let { item ->
                    item.paytype_item.paytype_info.quick_pay.cards?.any {
                        val voucherInfo = it.voucher_info
                        val voucherLabel = voucherInfo?.vouchers_label
                        !TextUtils.isEmpty(voucherLabel)
                    }
                } ?: false
            }
            return result
        }

        /**
         * 计算银行卡数量
         */
        fun countBankCards(response: CounterResponseBean?): Int {
            val result: Int
            if (ResultPageStyle.isShowStyleSix()) {
                // In style six the count comes entirely from PayTypeUtils.countBankCards.
                result = PayTypeUtils.countBankCards(response)
            } else if (response == null) {
                result = 0
            } else {
                // Only cards with a non-empty bank_card_id are counted. This is the same filter
                // getBankCardList uses, so outside style six the count equals
                // getBankCardList(response).size. For example, three cards where one has an empty
                // id give 2.
                val view = response.data.paytype_items.find {
                    it.ptcode == "bytepay"
                }
                result = view?.let { item ->
                    item.paytype_item.paytype_info.quick_pay.cards.filter {
                        !TextUtils.isEmpty(it.bank_card_id)
                    }.size
                } ?: 0
            }
            return result
        }

        /**
         * 构建"更多支付方式"选项
         */
        fun buildMorePayMethod(context: Context?): PaymentMethodInfo {
            // The entry is always enabled ("1"), never checked, and uses "morepaymethod" as both
            // its card_no and its paymentType.
            val morePayInfo = PaymentMethodInfo()
            morePayInfo.status = "1"
            // The title stays null when no context is passed.
            morePayInfo.title = context?.resources?.getString(R.string.cj_pay_more_pay_method)
            morePayInfo.card_no = "morepaymethod"
            morePayInfo.isChecked = false
            morePayInfo.paymentType = "morepaymethod"
            morePayInfo.need_pwd = "0"
            morePayInfo.need_send_sms = ""
            morePayInfo.mobile_mask = ""

            morePayInfo.tt_mark = ""
            morePayInfo.tt_title = ""
            morePayInfo.tt_sub_title = ""
            morePayInfo.tt_icon_url = ""
            return morePayInfo
        }

        /**
         * 构建特定银行卡的支付方式
         */
        fun buildSpecificCardMethod(card: Card): PaymentMethodInfo {
            // The result is an unchecked entry of type "addspecificcard" that keeps a reference to
            // the card itself, along with its voucher_info.
            val cardInfo = PaymentMethodInfo()
            cardInfo.icon_url = card.icon_url
            cardInfo.status = card.status
            // The title starts as an empty string. The += steps below would otherwise append to a
            // null String? and produce text starting with "null".
            cardInfo.title = ""
            // The bank name and the card type name are joined with no separator, and an empty part
            // is skipped. For example, "Bank A" and "Debit" give "Bank ADebit".
            if (!TextUtils.isEmpty(card.front_bank_code_name)) {
                cardInfo.title += card.front_bank_code_name
            }
            if (!TextUtils.isEmpty(card.card_type_name)) {
                cardInfo.title += card.card_type_name
            }
            cardInfo.sub_title = card.msg
            cardInfo.isChecked = false
            cardInfo.paymentType = "addspecificcard"
            cardInfo.card = card
            cardInfo.voucher_info = card.voucher_info
            return cardInfo
        }

        /**
         * 构建添加普通银行卡的支付方式
         */
        fun buildAddNormalCardMethod(counterPayInfo: PayTypeInfo): PaymentMethodInfo {
            // The result is an unchecked entry of type "addnormalcard", with no icon and its
            // status forced to "1".
            val addCardInfo = PaymentMethodInfo()
            addCardInfo.icon_url = ""
            addCardInfo.status = "1"
            // The title comes from the application context in AdConfig2, so it is null when that
            // context is null.
            addCardInfo.title = AdConfig2.appContext?.resources?.getString(R.string.cj_pay_add_bank_card)
            // The sub_title is set only when the discount message is non-empty. Otherwise the
            // entry keeps PaymentMethodInfo's default sub_title.
            if (!TextUtils.isEmpty(counterPayInfo.quick_pay.discount_bind_card_msg)) {
                addCardInfo.sub_title = counterPayInfo.quick_pay.discount_bind_card_msg
            }
            addCardInfo.isChecked = false
            addCardInfo.paymentType = "addnormalcard"
            addCardInfo.voucher_info = counterPayInfo.quick_pay.promotion_info.plat_voucher_info
            return addCardInfo
        }

        /**
         * 构建已选中的快速支付方式
         */
        fun buildSelectedQuickPayMethod(
            counterPayInfo: PayTypeInfo,
            bankCard: Card,
            selectedMethod: String
        ): PaymentMethodInfo {
            // Each card becomes a "quickpay" entry. The entry is checked whenever selectedMethod
            // is "quickpay", whichever card it is. buildPaymentMethodList and
            // buildPaymentMethodListByCode call this for the card they have already chosen.
            val selectedCardInfo = PaymentMethodInfo()
            selectedCardInfo.icon_url = bankCard.icon_url
            selectedCardInfo.bank_card_id = bankCard.bank_card_id
            selectedCardInfo.card_level = bankCard.card_level
            selectedCardInfo.status = bankCard.status
            selectedCardInfo.title = ""
            if (!TextUtils.isEmpty(bankCard.front_bank_code_name)) {
                selectedCardInfo.title += bankCard.front_bank_code_name
            }
            if (!TextUtils.isEmpty(bankCard.card_type_name)) {
                selectedCardInfo.title += bankCard.card_type_name
            }
            // The length must be over 3 so that length - 4 is never negative. For a mask "****
            // 1234", the title gains "(1234)", giving for example "Bank ADebit(1234)".
            if (!TextUtils.isEmpty(bankCard.card_no_mask) && bankCard.card_no_mask.length > 3) {
                selectedCardInfo.title += "(" + bankCard.card_no_mask.substring(
                    bankCard.card_no_mask.length - 4,
                    bankCard.card_no_mask.length
                ) + ")"
            }

            selectedCardInfo.sub_title = bankCard.msg
            selectedCardInfo.card_no = bankCard.card_no
            selectedCardInfo.isChecked = "quickpay" == selectedMethod
            selectedCardInfo.paymentType = "quickpay"
            selectedCardInfo.need_pwd = bankCard.need_pwd
            selectedCardInfo.need_send_sms = bankCard.need_send_sms
            selectedCardInfo.mobile_mask = bankCard.mobile_mask

            // The tt_ fields come from the quick_pay group, not from the card, so every card entry
            // built from the same PayTypeInfo carries the same values.
            selectedCardInfo.tt_mark = counterPayInfo.quick_pay.mark
            selectedCardInfo.tt_title = counterPayInfo.quick_pay.title
            selectedCardInfo.tt_sub_title = counterPayInfo.quick_pay.sub_title
            selectedCardInfo.tt_icon_url = counterPayInfo.quick_pay.icon_url
            selectedCardInfo.is_hide_cards = counterPayInfo.quick_pay.is_hide_cards
            selectedCardInfo.sub_title_icon = ""

            // For card_level 2 the mark is copied even when it is empty. For other levels an empty
            // mark is skipped, and the entry keeps its default mark.
            if (2 == bankCard.card_level) {
                selectedCardInfo.mark = bankCard.mark
            } else if (!TextUtils.isEmpty(bankCard.mark)) {
                selectedCardInfo.mark = bankCard.mark
            }
            selectedCardInfo.card = bankCard
            // The list is cleared before addAll so the entry ends up holding exactly the card's
            // agreements, with nothing left from its defaults.
            selectedCardInfo.user_agreement.clear()
            selectedCardInfo.user_agreement.addAll(bankCard.user_agreement)
            selectedCardInfo.front_bank_code_name = bankCard.front_bank_code_name
            selectedCardInfo.card_no_mask = bankCard.card_no_mask
            selectedCardInfo.voucher_info = bankCard.voucher_info
            selectedCardInfo.identity_verify_way = bankCard.identity_verify_way
            return selectedCardInfo
        }

        /**
         * 构建快速支付方式
         */
        fun buildQuickPayMethod(
            counterPayInfo: PayTypeInfo,
            bankCard: Card,
            paymentData: PaymentMethodInfo
        ): PaymentMethodInfo {
            // This builds the same fields as buildSelectedQuickPayMethod, except that bank_card_id
            // is not copied and the checked state is worked out differently.
            val selectedCardInfo = PaymentMethodInfo()
            selectedCardInfo.icon_url = bankCard.icon_url
            selectedCardInfo.card_level = bankCard.card_level
            selectedCardInfo.status = bankCard.status
            selectedCardInfo.title = ""
            if (!TextUtils.isEmpty(bankCard.front_bank_code_name)) {
                selectedCardInfo.title += bankCard.front_bank_code_name
            }
            if (!TextUtils.isEmpty(bankCard.card_type_name)) {
                selectedCardInfo.title += bankCard.card_type_name
            }
            if (!TextUtils.isEmpty(bankCard.card_no_mask) && bankCard.card_no_mask.length > 3) {
                val cardNoMask = bankCard.card_no_mask
                val cardSuffix = cardNoMask.substring(cardNoMask.length - 4, cardNoMask.length)
                selectedCardInfo.title += "($cardSuffix)"
            }

            selectedCardInfo.sub_title = bankCard.msg
            selectedCardInfo.card_no = bankCard.card_no
            // The entry is checked only when paymentData is checked and holds the same card
            // number. For example, if paymentData is checked with card_no "6222", only the entry
            // for the card "6222" is checked. When paymentData.card is null, the card number is
            // compared against null.
            selectedCardInfo.isChecked =
                paymentData.isChecked && bankCard.card_no == paymentData.card?.card_no
            selectedCardInfo.paymentType = "quickpay"
            selectedCardInfo.need_pwd = bankCard.need_pwd
            selectedCardInfo.need_send_sms = bankCard.need_send_sms
            selectedCardInfo.mobile_mask = bankCard.mobile_mask

            selectedCardInfo.tt_title = counterPayInfo.quick_pay.title
            selectedCardInfo.tt_mark = counterPayInfo.quick_pay.mark
            selectedCardInfo.tt_sub_title = counterPayInfo.quick_pay.sub_title
            selectedCardInfo.tt_icon_url = counterPayInfo.quick_pay.icon_url
            selectedCardInfo.is_hide_cards = counterPayInfo.quick_pay.is_hide_cards
            selectedCardInfo.sub_title_icon = ""

            if (2 == bankCard.card_level) {
                selectedCardInfo.mark = bankCard.mark
            } else if (!TextUtils.isEmpty(bankCard.mark)) {
                selectedCardInfo.mark = bankCard.mark
            }

            selectedCardInfo.card = bankCard
            selectedCardInfo.user_agreement.clear()
            selectedCardInfo.user_agreement.addAll(bankCard.user_agreement)
            selectedCardInfo.front_bank_code_name = bankCard.front_bank_code_name
            selectedCardInfo.card_no_mask = bankCard.card_no_mask
            selectedCardInfo.voucher_info = bankCard.voucher_info
            selectedCardInfo.identity_verify_way = bankCard.identity_verify_way
            return selectedCardInfo
        }

        /**
         * 构建添加卡片的支付方式
         */
        private fun buildAddCardMethod(counterPayInfo: PayTypeInfo, selectedCard: String): PaymentMethodInfo {
            // The list builders call this only when there is no card to show for the quickpay
            // channel. It gives a status "1" entry of type "addcard" with card_no "addcard".
            val addCardInfo = PaymentMethodInfo()
            addCardInfo.icon_url = ""
            addCardInfo.status = "1"
            addCardInfo.title = AdConfig2.appContext?.resources?.getString(R.string.cj_pay_add_bank_card)
            if (!TextUtils.isEmpty(counterPayInfo.quick_pay.discount_bind_card_msg)) {
                addCardInfo.sub_title = counterPayInfo.quick_pay.discount_bind_card_msg
            }
            addCardInfo.mark = ""
            addCardInfo.card_no = "addcard"
            // The entry is checked for "addcard" and also for "quickpay", because it takes the
            // quickpay channel's place when there are no cards.
            addCardInfo.isChecked =
                ("addcard" == selectedCard || "quickpay" == selectedCard)
            addCardInfo.paymentType = "addcard"
            addCardInfo.need_pwd = ""
            addCardInfo.need_send_sms = ""
            addCardInfo.mobile_mask = ""
            addCardInfo.is_hide_merge_guide_section = false

            addCardInfo.tt_mark = counterPayInfo.quick_pay.mark
            addCardInfo.tt_title = counterPayInfo.quick_pay.title
            addCardInfo.tt_sub_title = counterPayInfo.quick_pay.sub_title
            addCardInfo.tt_icon_url = counterPayInfo.quick_pay.icon_url
            addCardInfo.is_hide_cards = counterPayInfo.quick_pay.is_hide_cards

            // The voucher comes from promotion_info.voucher_info. Its label is then replaced by
            // promotion_info.card_label.
            addCardInfo.voucher_info = counterPayInfo.quick_pay.promotion_info.voucher_info
            addCardInfo.voucher_info.vouchers_label = counterPayInfo.quick_pay.promotion_info.card_label
            return addCardInfo
        }

        /**
         * 构建余额支付方式
         */
        private fun buildBalanceMethod(counterPayInfo: PayTypeInfo, selectedCard: String): PaymentMethodInfo {
            // Inside with(balance), the unqualified names such as icon_url, status and mark are
            // read from the balance section. The fields written are the ones on balanceInfo.
            val balanceInfo = PaymentMethodInfo()
            with(counterPayInfo.balance) {
                balanceInfo.icon_url = icon_url
                balanceInfo.status = status
                balanceInfo.title = title
                balanceInfo.sub_title = sub_title
                // sub_title_icon and need_send_sms are set to empty strings instead of being taken
                // from the balance section.
                balanceInfo.sub_title_icon = ""
                balanceInfo.mark = mark
                balanceInfo.card_no = "balance"
                // The entry is checked only when the selected code is exactly "balance".
                balanceInfo.isChecked = "balance" == selectedCard
                balanceInfo.paymentType = "balance"
                balanceInfo.need_pwd = need_pwd
                balanceInfo.need_send_sms = ""
                balanceInfo.mobile_mask = mobile_mask

                balanceInfo.tt_mark = tt_mark
                balanceInfo.tt_title = tt_title
                balanceInfo.tt_sub_title = tt_sub_title
                balanceInfo.tt_icon_url = tt_icon_url
                balanceInfo.identity_verify_way = identity_verify_way
            }
            return balanceInfo
        }

        /**
         * 构建抖音支付方式
         */
        fun buildDypayMethod(payMethod: TypeItems, defaultSelected: String): PaymentMethodInfo {
            // The result is a "dypay" entry built from the TypeItems fields, and it also carries
            // mark_array and the retain info.
            val dypayInfo = PaymentMethodInfo()
            dypayInfo.icon_url = payMethod.icon_url
            // The integer status maps to text. Only 1 gives "1", so 0 or 2 both give "0".
            dypayInfo.status = if (payMethod.status == 1) "1" else "0"
            dypayInfo.title = payMethod.title
            dypayInfo.sub_title = payMethod.sub_title
            dypayInfo.sub_title_color = payMethod.sub_title_color
            dypayInfo.mark = payMethod.mark
            dypayInfo.mark_array = payMethod.mark_array
            // paytype_item may be null, and retainInfo is then null.
            dypayInfo.retainInfo = payMethod.paytype_item?.retain_info
            dypayInfo.card_no = "dypay"
            dypayInfo.isChecked = "dypay" == defaultSelected
            dypayInfo.paymentType = "dypay"
            dypayInfo.need_pwd = payMethod.need_pwd
            dypayInfo.need_send_sms = ""
            dypayInfo.mobile_mask = ""
            dypayInfo.tt_mark = ""
            dypayInfo.tt_title = ""
            dypayInfo.tt_sub_title = ""
            dypayInfo.tt_icon_url = ""
            // Both conditions must hold: the order is sign-and-pay, and this method's sign_status
            // is 1. A missing checkout response or data counts as not sign-and-pay. The list
            // builders use this flag to move the checked state elsewhere.
            dypayInfo.is_sign_withholding =
                (CounterDataHolder.checkoutResponseBean?.data?.isSignAndPay() ?: false) && payMethod.sign_status == 1
            return dypayInfo
        }

        /**
         * 构建支付方式列表
         */
        fun buildPaymentMethodList(
            context: Context?,
            payMethods: ArrayList<TypeItems>,
            paymentData: CounterDataHolder?,
            sortedMethods: ArrayList<String>,
            defaultSelected: String
        ): ArrayList<PaymentMethodInfo> {
            // Entries are built in the order of payMethods. Within "bytepay" they follow the order
            // of pay_channels. Ptcodes not listed in the when block, such as "qrcode" and "dypay",
            // add nothing here.
            var result: ArrayList<PaymentMethodInfo> = ArrayList()
            payMethods.forEach { method ->
                when (method.ptcode) {
                    "bytepay" -> {
                        // When the helper reports bytepay as hidden, the bytepay item adds no
                        // balance or card entries.
                        if (!CounterParams.helper.isBytePayHidden(context)) {
                            // The passed TypeItems is changed in place. Its paytype_item is
                            // replaced with the holder's pay type data before that data is read.
                            method.paytype_item = CounterDataHolder.getPayTypeItemInfo()
                            method.paytype_item.paytype_info.pay_channels.forEach {
                                when (it) {
                                    "balance" ->
                                        result.add(
                                            buildBalanceMethod(
                                                method.paytype_item.paytype_info,
                                                defaultSelected
                                            )
                                        )

                                    "quickpay" ->
                                        if (method.paytype_item.paytype_info.quick_pay.cards.size > 0) {
                                            // Only a card whose card_no matches
                                            // paymentData.selectedPayInfo.card_no gets an entry.
                                            // If paymentData is null or no card matches, the
                                            // quickpay channel adds no entry at all, not even an
                                            // add-card entry.
                                            method.paytype_item.paytype_info.quick_pay.cards.forEach { card: Card ->
                                                if (card.card_no == paymentData?.selectedPayInfo?.card_no) {
                                                    result.add(
                                                        buildSelectedQuickPayMethod(
                                                            method.paytype_item.paytype_info,
                                                            card,
                                                            defaultSelected
                                                        )
                                                    )
                                                }
                                            }
                                        } else {
                                            // An empty card list gives the add-card entry instead.
                                            // Its checked state follows defaultSelected "addcard"
                                            // or "quickpay".
                                            result.add(
                                                buildAddCardMethod(
                                                    method.paytype_item.paytype_info,
                                                    defaultSelected
                                                )
                                            )
                                        }
                                }
                            }
                        }
                    }

                    "alipay" ->
                        result.add(buildAlipayMethod(method, defaultSelected))

                    "wx" ->
                        result.add(buildWxMethod(method, defaultSelected))

                    "cmb_net" ->
                        result.add(buildCmbNetMethod(method, defaultSelected))
                }
            }
            // With an empty sortedMethods list the build order is kept. Otherwise
            // sortBySortedMethods sets the order, and it drops entries whose type is not listed.
            if (sortedMethods.size > 0) {
                result = sortBySortedMethods(sortedMethods, result)
            }
            if (result.size > 0) {
                // If no entry is checked and some default was requested, the first entry is
                // checked instead, even when its status is not "1". An empty defaultSelected
                // leaves everything unchecked.
                val checked = result.find { it.isChecked }
                if (checked == null && !TextUtils.isEmpty(defaultSelected)) {
                    result[0].isChecked = true
                }
            }
            // In sign-and-pay orders, a checked sign-and-withhold entry is unchecked. The first
            // enabled entry without withholding is then checked in its place.
            if (CounterDataHolder.checkoutResponseBean?.data?.isSignAndPay() == true) {
                val info = result.find { it.isChecked && it.is_sign_withholding }
                if (info != null) {
                    info.isChecked = false
                    // If no enabled entry without withholding exists, the list ends up with
                    // nothing checked.
                    result.find { !it.is_sign_withholding && it.status == "1" }?.isChecked = true
                }
            }
            return result
        }

        /**
         * 通过code构建支付方式列表
         */
        fun buildPaymentMethodListByCode(
            context: Context?,
            payMethods: ArrayList<TypeItems>,
            sortedMethods: ArrayList<String>,
            defaultSelected: String
        ): ArrayList<PaymentMethodInfo> {
            // Unlike buildPaymentMethodList, this also builds "qrcode" and "dypay" entries. For
            // quickpay it uses the first usable card from the checkout response instead of
            // matching a selected card.
            var result: ArrayList<PaymentMethodInfo> = ArrayList()
            payMethods.forEach { method ->
                when (method.ptcode) {
                    "bytepay" -> {
                        // A hidden bytepay contributes nothing, as in buildPaymentMethodList, and
                        // the passed TypeItems still gets its paytype_item replaced only when it
                        // is not hidden.
                        if (!CounterParams.helper.isBytePayHidden(context)) {
                            method.paytype_item = CounterDataHolder.getPayTypeItemInfo()
                            method.paytype_item.paytype_info.pay_channels.forEach {
                                when (it) {
                                    "balance" ->
                                        result.add(
                                            buildBalanceMethod(
                                                method.paytype_item.paytype_info,
                                                defaultSelected
                                            )
                                        )

                                    "quickpay" ->
                                        getBankCardList(CounterDataHolder.checkoutResponseBean).also { cards ->
                                            if (cards.isNotEmpty()) {
                                                // getBankCardList keeps only cards with a non-empty
                                                // bank_card_id, in their original order. So this is
                                                // the first such card, and at most one card entry is
                                                // added.
                                                result.add(
                                                    buildSelectedQuickPayMethod(
                                                        method.paytype_item.paytype_info,
                                                        cards[0],
                                                        defaultSelected
                                                    )
                                                )
                                            } else {
                                                // With no usable card, the add-card entry stands in
                                                // for the quickpay channel.
                                                result.add(
                                                    buildAddCardMethod(
                                                        method.paytype_item.paytype_info,
                                                        defaultSelected
                                                    )
                                                )
                                            }
                                        }
                                }
                            }
                        }
                    }

                    "qrcode" ->
                        result.add(buildQrcodeMethod(method, defaultSelected))

                    "alipay" ->
                        result.add(buildAlipayMethod(method, defaultSelected))

                    "wx" ->
                        result.add(buildWxMethod(method, defaultSelected))

                    "cmb_net" ->
                        result.add(buildCmbNetMethod(method, defaultSelected))

                    "dypay" ->
                        result.add(buildDypayMethod(method, defaultSelected))
                }
            }
            if (sortedMethods.size > 0) {
                result = sortBySortedMethods(sortedMethods, result)
            }
            // If nothing is checked and a default code was requested, the first entry becomes
            // checked, as in buildPaymentMethodList.
            if (result.size > 0 && result.find { it.isChecked } == null && !TextUtils.isEmpty(defaultSelected)) {
                result[0].isChecked = true
            }
            // This is the same sign-and-pay step as in buildPaymentMethodList. A checked
            // withholding entry is unchecked, and the first enabled entry without withholding is
            // checked, if there is one.
            if (CounterDataHolder.checkoutResponseBean?.data?.isSignAndPay() == true) {
                val info = result.find { it.isChecked && it.is_sign_withholding }
                if (info != null) {
                    info.isChecked = false
                    result.find { !it.is_sign_withholding && it.status == "1" }?.isChecked = true
                }
            }
            return result
        }

        /**
         * 根据排序列表对支付方式进行排序
         */
        private fun sortBySortedMethods(
            sortedMethods: ArrayList<String>,
            payMethods: ArrayList<PaymentMethodInfo>
        ): ArrayList<PaymentMethodInfo> {
            // The output order follows sortedMethods, and entries of the same type keep their
            // original order. An entry whose paymentType is not listed is dropped. The add-card
            // entry is placed at the "quickpay" position. For example, sortedMethods ["wx",
            // "quickpay", "balance"] with built entries [balance, addcard, wx] gives [wx, addcard,
            // balance].
            val result = ArrayList<PaymentMethodInfo>()
            sortedMethods.forEach { sortedMethod ->
                payMethods.forEach { method ->
                    if (sortedMethod == method.paymentType) {
                        result.add(method)
                    }
                    // If "addcard" also appears in sortedMethods, the add-card entry is added a
                    // second time at that position.
                    if (sortedMethod == "quickpay" && "addcard" == method.paymentType) {
                        result.add(method)
                    }
                }
            }
            return result
        }

        /**
         * 判断卡片是否可用
         */
        fun isAvailableCard(method: PaymentMethodInfo): Boolean =
            method.isCardAvailable() && !isRecentlyUsed(method.card_no)

        /**
         * 判断卡号是否在最近使用的支付方式列表中
         */
        fun isRecentlyUsed(cardNo: String?): Boolean =
            CounterDataHolder.recentCardNos?.contains(cardNo) ?: false

        /**
         * 判断是否有多个支付项
         */
        fun hasMultiplePayItems(): Boolean =
            CounterDataHolder.checkoutResponseBean.payItemsShowNum > 0

        /**
         * 构建支付宝支付方式
         */
        fun buildAlipayMethod(payMethod: TypeItems, defaultSelected: String): PaymentMethodInfo {
            // This follows the same pattern as buildDypayMethod: the integer status maps to "1" or
            // "0", and the entry is checked only for the "alipay" default. There is no mark_array
            // or retain info.
            val alipayInfo = PaymentMethodInfo()
            alipayInfo.icon_url = payMethod.icon_url
            alipayInfo.status = if (payMethod.status == 1) "1" else "0"
            alipayInfo.title = payMethod.title
            alipayInfo.sub_title = payMethod.sub_title
            alipayInfo.sub_title_color = payMethod.sub_title_color
            alipayInfo.mark = payMethod.mark
            alipayInfo.card_no = "alipay"
            alipayInfo.isChecked = "alipay" == defaultSelected
            alipayInfo.paymentType = "alipay"
            alipayInfo.need_pwd = payMethod.need_pwd
            alipayInfo.need_send_sms = ""
            alipayInfo.mobile_mask = ""

            alipayInfo.tt_mark = ""
            alipayInfo.tt_title = ""
            alipayInfo.tt_sub_title = ""
            alipayInfo.tt_icon_url = ""
            // Withholding is marked only for sign-and-pay orders where this method's sign_status
            // is 1.
            alipayInfo.is_sign_withholding =
                (CounterDataHolder.checkoutResponseBean?.data?.isSignAndPay() ?: false) && payMethod.sign_status == 1
            return alipayInfo
        }

        /**
         * 获取用户信息
         */
        fun getUserInfo(response: CounterResponseBean?): UserInfo =
            CounterDataHolder.getPayTypeItemInfo().user_info

        /**
         * 获取银行卡列表
         */
        fun getBankCardList(response: CounterResponseBean?): List<Card> {
            // A null response gives a new empty list instead of null, so callers can index or test
            // isNotEmpty directly.
            if (response == null) {
                return ArrayList()
            }
            // Only the first "bytepay" item is read. If it is missing, the result is an empty
            // list.
            val paymentInfoItem = response.data.paytype_items.find {
                it.ptcode == "bytepay"
            }
            return paymentInfoItem?.let { item ->
                item.paytype_item.paytype_info.quick_pay.cards.filter {
                    !TextUtils.isEmpty(it.bank_card_id)
                }
            } ?: ArrayList()
        }

        /**
         * 添加到次级最近使用的支付方式列表
         */
        fun addToSecondaryRecentList(cardNo: String?) {
            // A null or empty card number is ignored. The list is created on first use.
            if (!TextUtils.isEmpty(cardNo)) {
                if (CounterDataHolder.secondaryRecentCardNos == null) {
                    CounterDataHolder.secondaryRecentCardNos = ArrayList()
                }
                // The number is inserted at the front with no duplicate check, so repeated calls
                // with the same card store it several times, newest first.
                CounterDataHolder.secondaryRecentCardNos?.add(0, cardNo)
            }
        }

        /**
         * 添加到最近使用的支付方式列表
         */
        fun addRecentPayMethod(cardNo: String?) {
            // This list is the one isRecentlyUsed reads, so a card added here makes
            // isAvailableCard return false for that card's entries.
            if (!TextUtils.isEmpty(cardNo)) {
                if (CounterDataHolder.recentCardNos == null) {
                    CounterDataHolder.recentCardNos = ArrayList()
                }
                // A number that is already present is not added again, and it is not moved to the
                // front either. It keeps its old position.
                if (!CounterDataHolder.recentCardNos!!.contains(cardNo)) {
                    CounterDataHolder.recentCardNos?.add(0, cardNo)
                }
            }
        }

        /**
         * 构建微信支付方式
         */
        fun buildWxMethod(payMethod: TypeItems, defaultSelected: String): PaymentMethodInfo {
            // This follows the same pattern as the alipay builder: status 1 gives "1", anything
            // else gives "0", and the entry is checked only for the "wx" default.
            val wxInfo = PaymentMethodInfo()
            wxInfo.icon_url = payMethod.icon_url
            wxInfo.status = if (payMethod.status == 1) "1" else "0"
            wxInfo.title = payMethod.title
            wxInfo.sub_title = payMethod.sub_title
            wxInfo.sub_title_color = payMethod.sub_title_color
            wxInfo.mark = payMethod.mark
            wxInfo.card_no = "wx"
            wxInfo.isChecked = "wx" == defaultSelected
            wxInfo.paymentType = "wx"
            wxInfo.need_pwd = payMethod.need_pwd
            wxInfo.need_send_sms = ""
            wxInfo.mobile_mask = ""

            wxInfo.tt_mark = ""
            wxInfo.tt_title = ""
            wxInfo.tt_sub_title = ""
            wxInfo.tt_icon_url = ""
            // Withholding is marked only for sign-and-pay orders where sign_status is 1.
            wxInfo.is_sign_withholding =
                (CounterDataHolder.checkoutResponseBean?.data?.isSignAndPay() ?: false) && payMethod.sign_status == 1
            return wxInfo
        }

        /**
         * 构建二维码支付方式
         */
        fun buildQrcodeMethod(payMethod: TypeItems, defaultSelected: String): PaymentMethodInfo {
            // The entry is checked only for the "qrcode" default. is_sign_withholding is never set
            // here, so the entry keeps PaymentMethodInfo's default and does not take part in the
            // sign-and-pay adjustment unless that default is true.
            val qrcodeInfo = PaymentMethodInfo()
            qrcodeInfo.icon_url = payMethod.icon_url
            qrcodeInfo.status = if (payMethod.status == 1) "1" else "0"
            qrcodeInfo.title = payMethod.title
            qrcodeInfo.sub_title = payMethod.sub_title
            qrcodeInfo.sub_title_color = payMethod.sub_title_color
            qrcodeInfo.mark = payMethod.mark
            qrcodeInfo.card_no = "qrcode"
            qrcodeInfo.isChecked = "qrcode" == defaultSelected
            qrcodeInfo.paymentType = "qrcode"
            qrcodeInfo.need_pwd = payMethod.need_pwd
            qrcodeInfo.need_send_sms = ""
            qrcodeInfo.mobile_mask = ""
            qrcodeInfo.tt_mark = ""
            qrcodeInfo.tt_title = ""
            qrcodeInfo.tt_sub_title = ""
            qrcodeInfo.tt_icon_url = ""
            return qrcodeInfo
        }

        /**
         * 构建招行网银支付方式
         */
        fun buildCmbNetMethod(payMethod: TypeItems, defaultSelected: String): PaymentMethodInfo {
            // This is the same shape as the qrcode builder, using the code "cmb_net".
            // is_sign_withholding is left at its default.
            val cmbNetInfo = PaymentMethodInfo()
            cmbNetInfo.icon_url = payMethod.icon_url
            cmbNetInfo.status = if (payMethod.status == 1) "1" else "0"
            cmbNetInfo.title = payMethod.title
            cmbNetInfo.sub_title = payMethod.sub_title
            cmbNetInfo.sub_title_color = payMethod.sub_title_color
            cmbNetInfo.mark = payMethod.mark
            cmbNetInfo.card_no = "cmb_net"
            cmbNetInfo.isChecked = "cmb_net" == defaultSelected
            cmbNetInfo.paymentType = "cmb_net"
            cmbNetInfo.need_pwd = payMethod.need_pwd
            cmbNetInfo.need_send_sms = ""
            cmbNetInfo.mobile_mask = ""
            cmbNetInfo.tt_mark = ""
            cmbNetInfo.tt_title = ""
            cmbNetInfo.tt_sub_title = ""
            cmbNetInfo.tt_icon_url = ""
            return cmbNetInfo
        }

        /**
         * 判断是否有余额支付渠道
         */
        fun hasBalanceChannel(response: CounterResponseBean?): Boolean {
            // The response argument is not read on either path.
            val result: Boolean
            // Style six asks PayTypeUtils. The other path checks whether the holder's pay_channels
            // list contains "balance".
            if (ResultPageStyle.isShowStyleSix()) {
                result = PayTypeUtils.hasHomePageBalance()
            } else {
                val subBanInfo = CounterDataHolder.getPayTypeItemInfo()
                result = (subBanInfo.paytype_info.pay_channels.any { it == "balance" })!!
            }
            return result
        }

        /**
         * 判断余额是否启用
         */
        fun isBalanceEnabled(response: CounterResponseBean?): Boolean {
            // Outside style six, both conditions must hold: the balance channel is listed, and the
            // balance status is "1". For example, a listed channel with status "0" gives false.
            val result: Boolean
            if (ResultPageStyle.isShowStyleSix()) {
                result = PayTypeUtils.isBalanceEnabled()
            } else {
                val subBanInfo = CounterDataHolder.getPayTypeItemInfo()
                val isEnabled =
                    subBanInfo.paytype_info.pay_channels.any { it == "balance" && subBanInfo.paytype_info.balance.status == "1" }
                result = isEnabled!!
            }
            return result
        }

        /**
         * 判断快速绑卡是否启用
         */
        fun isQuickPayBindEnabled(response: CounterResponseBean?): Boolean {
            // The return inside the inline forEach leaves the whole function. The first "bytepay"
            // item that lists "quickpay" decides the answer, which is true only when
            // enable_bind_card is "1". A null response, or no such item, gives false.
            if (response != null) {
                response.data.paytype_items.forEach { item ->
                    if (item.ptcode == "bytepay") {
                        item.paytype_item.paytype_info.pay_channels.forEach {
                            if (it == "quickpay") {
                                return item.paytype_item.paytype_info.quick_pay.enable_bind_card == "1"
                            }
                        }
                    }
                }
            }
            return false
        }

        /**
         * 获取推广过程信息
         */
        fun getPromotionProcessJson(response: CounterResponseBean?): String {
            // The response argument is ignored. A null promotion_process gives "", and otherwise
            // the result is the JSON object text built by JsonUtils.
            val promotionProcess = CounterDataHolder.getPayTypeItemInfo().promotion_process
            return if (promotionProcess == null) "" else JsonUtils.toJsonObject(promotionProcess)
                .toString()
        }
    }
}
