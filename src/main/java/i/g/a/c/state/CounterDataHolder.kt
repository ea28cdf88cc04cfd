package i.g.a.c.state

import app.monitor.AdConfig2
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * The state of one cashier (counter) session: the host settings it runs with, the counter data the
 * server returned, the confirmed trade, the pay method the user chose and the cards used lately.
 * An instance is one pass over the method list: the method picked in it.
 */
class CounterDataHolder {
    var selectedPayInfo: PaymentMethodInfo? = null

    /** What the outer pay page learned about the app that opened the cashier. */
    object GlobalPayParams {
        var hasConsent: Boolean = false
        var title: String = ""
        var message: String = ""
        var isCached: Boolean = false
        var bizType: String = ""
    }

    companion object {
        @JvmStatic
        var adConfig: AdConfig2? = null

        /** The counter data of the running trade; null until the server has answered. */
        @JvmStatic
        var counterResponse: CounterResponseBean? = null

        /** The counter data as its readers name it; an empty one while there is none. */
        @JvmStatic
        val responseBean: CounterResponseBean
            get() = counterResponse ?: CounterResponseBean()

        @JvmStatic
        val checkoutResponseBean: CounterResponseBean
            get() = responseBean

        @JvmStatic
        val counterResponseBean: CounterResponseBean
            get() = responseBean

        /** The server's answer to the confirmed trade; null before the user confirms. */
        @JvmStatic
        var tradeConfirmResponse: CounterTradeConfirmResponseBean? = null

        /** The pay method the user chose last. */
        @JvmStatic
        var paymentMethod: PaymentMethodInfo? = null

        /** Pays with balance or income together with a card. */
        @JvmStatic
        var combinePay: Boolean = false

        @JvmField
        var combineType: String = ""

        @JvmStatic
        var isLegacyMode: Boolean = false

        @JvmStatic
        var recentCardNos: ArrayList<String?>? = null

        @JvmStatic
        var secondaryRecentCardNos: ArrayList<String?>? = null

        @JvmStatic
        val globalPayParams: GlobalPayParams
            get() = GlobalPayParams

        /** The bytepay item of the counter data, null when the counter offers none. */
        @JvmStatic
        fun getPayTypeItem(): PayTypeItemInfo? =
            counterResponse?.data?.paytype_items?.firstOrNull { it.ptcode == "bytepay" }?.paytype_item

        @JvmStatic
        fun getPayTypeByteItemInfo(): PayTypeItemInfo? = getPayTypeItem()

        /** The bytepay item, or an empty one when the counter offers none. */
        @JvmStatic
        fun getPayTypeItemInfo(): PayTypeItemInfo = getPayTypeItem() ?: PayTypeItemInfo()

        /** The chosen method's type, null before a choice. */
        @JvmStatic
        fun currentPayType(): String? = paymentMethod?.paymentType

        @JvmStatic
        fun getPaymentMethodInfo(): PaymentMethodInfo? = paymentMethod

        @JvmStatic
        fun isCombinePayEnabled(): Boolean = combinePay

        @JvmStatic
        fun getCombineType(): String = combineType

        /** The chosen method's type for the reports ("quickpay", "balance", ...), empty before a choice. */
        @JvmStatic
        fun getMethodName(): String = paymentMethod?.paymentType ?: ""

        /** The chosen card's type ("1" a debit card, else a credit card); empty when no card is chosen. */
        @JvmStatic
        fun getBankType(): String = cardOfChoice()?.card_type ?: ""

        @JvmStatic
        fun getBankName(): String = cardOfChoice()?.front_bank_code_name ?: ""

        private fun cardOfChoice() =
            paymentMethod?.takeIf { it.paymentType == "quickpay" }?.card
    }
}
