package cashier.integrated.counter.paymethod.payment

import app.ui.payment.PaymentMethodFactory

/**
 * The card-number checks of the method rows: a card used in this counter session shows masked
 * (neither checked nor selectable again).
 */
object CardNoHelper {
    @JvmStatic
    fun isMaskedCardNo(cardNo: String?): Boolean = PaymentMethodFactory.isRecentlyUsed(cardNo)
}
