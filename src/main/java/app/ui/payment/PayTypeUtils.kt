/*
 * Answers questions about the sub-pay-type list of the counter data currently held by
 * CounterDataHolder. Every query fetches getPayTypeItem afresh and finds entries by their
 * sub_pay_type string. It then checks status, home_page_show or pay_type_data.show_combine_pay, or
 * counts matching entries. When no item is held, the boolean queries return false, countBankCards
 * returns 0 and getHomePageTypesCode returns an empty string. buildAddCardMethod copies one entry
 * into a PaymentMethodInfo marked as the add-card option.
 */
package app.ui.payment

import android.text.TextUtils
import i.g.a.c.state.CounterDataHolder
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.data.SubPayTypeInfo

class PayTypeUtils {

    companion object PayTypeQuery {
        fun isBalanceEnabled(): Boolean {
            val counter = CounterDataHolder.getPayTypeItem() ?: return false

            val subPayTypeList = counter.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            // Only the first balance entry is checked, so a later duplicate cannot change the
            // answer. Its status must be exactly the string "1".
            val balanceType = subPayTypeList.firstOrNull { it.sub_pay_type == "balance" }

            return balanceType != null && balanceType.status == "1"
        }

        fun isIncomeEnabled(): Boolean {
            val counter = CounterDataHolder.getPayTypeItem() ?: return false

            val subPayTypeList = counter.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            // Same rule as isBalanceEnabled, applied to the first income entry.
            val incomeType = subPayTypeList.firstOrNull { it.sub_pay_type == "income" }

            return incomeType != null && incomeType.status == "1"
        }

        fun hasHomePageBalance(): Boolean {
            val counter = CounterDataHolder.getPayTypeItem() ?: return false

            val subPayTypeList = counter.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
            // Both conditions must hold on the same entry: any balance entry shown on the home
            // page counts, not only the first one.
            val homePageBalance = subPayTypeList.firstOrNull {
                it.sub_pay_type == "balance" && it.home_page_show
            }

            return homePageBalance != null
        }

        /**
         * Joins codes for home-page entries in list order. Entries with an unlisted or null
         * sub_pay_type add nothing. Example: shown bank_card then balance, with credit_pay hidden,
         * builds "quickpay,balance," and returns "quickpay,balance".
         */
        fun getHomePageTypesCode(): String {
            var result = ""
            val counter = CounterDataHolder.getPayTypeItem()
            var unformattedResult = ""
            val subPayTypeList = counter?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list

            subPayTypeList?.forEach { typeInfo ->
                if (typeInfo.home_page_show) {
                    // A null sub_pay_type skips that entry through return@forEach instead of
                    // ending the whole scan.
                    when (typeInfo.sub_pay_type ?: return@forEach) {
                        "bank_card" -> {
                            unformattedResult += "quickpay,"
                        }

                        "balance" -> {
                            unformattedResult += "balance,"
                        }

                        "credit_pay" -> {
                            unformattedResult += "creditpay,"
                        }

                        "income" -> {
                            unformattedResult += "income,"
                        }

                        "new_bank_card" -> {
                            unformattedResult += "addcard,"
                        }
                    }
                }
            }
            // Drop the trailing comma
            if (!TextUtils.isEmpty(unformattedResult)) {
                // Every appended code ends in a comma, so removing the last character removes
                // exactly that comma.
                result = unformattedResult.substring(0, unformattedResult.length - 1)
            }
            return result
        }

        /**
         * Sets both card_no and paymentType to "addcard", the same code getHomePageTypesCode emits
         * for new_bank_card. The first block of fields is copied straight from the entry.
         */
        fun buildAddCardMethod(
            typeInfo: SubPayTypeInfo,
            isChecked: Boolean
        ): PaymentMethodInfo {
            val method = PaymentMethodInfo()
            method.index = typeInfo.index
            method.icon_url = typeInfo.icon_url
            method.status = typeInfo.status
            method.title = typeInfo.title
            method.sub_title = typeInfo.sub_title
            method.mark = typeInfo.mark
            method.card_no = "addcard"
            method.isChecked = isChecked
            method.paymentType = "addcard"

            // Bank code, voucher data, card-add extras, card type and the standard recommendation
            // fields come from pay_type_data. identity_verify_way is the one later field taken
            // from the entry itself.
            val payTypeData = typeInfo.pay_type_data
            method.front_bank_code = payTypeData.bank_code
            method.voucher_info = payTypeData.voucher_info
            method.identity_verify_way = typeInfo.identity_verify_way
            method.card_add_ext = payTypeData.card_add_ext
            method.card_type_name = payTypeData.card_type
            method.voucher_msg_list = payTypeData.voucher_msg_list
            method.standardRecDesc = payTypeData.standard_rec_desc
            method.standardShowAmount = payTypeData.standard_show_amount

            return method
        }

        fun isBalanceCombinePay(): Boolean {
            val counter = CounterDataHolder.getPayTypeItem()
            val subPayTypeList = counter?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list

            val balanceType = subPayTypeList?.firstOrNull { it.sub_pay_type == "balance" }
            // The safe calls make a missing item, list, balance entry or pay_type_data all yield
            // false.
            return balanceType?.pay_type_data?.show_combine_pay ?: false
        }

        fun isIncomeCombinePay(): Boolean {
            val counter = CounterDataHolder.getPayTypeItem()
            val subPayTypeList = counter?.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list

            val incomeType = subPayTypeList?.firstOrNull { it.sub_pay_type == "income" }
            return incomeType?.pay_type_data?.show_combine_pay ?: false
        }

        /**
         * A null counter returns 0. Otherwise the count comes from the item held in
         * CounterDataHolder and includes every bank_card entry, duplicates included.
         */
        fun countBankCards(counter: CounterResponseBean?): Int {
            if (counter == null) {
                return 0
            }

            val payTypeItem = CounterDataHolder.getPayTypeItem() ?: return 0
            val bankCardList = payTypeItem.paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list
                .filter { it.sub_pay_type == "bank_card" }

            return bankCardList.size
        }
    }
}
