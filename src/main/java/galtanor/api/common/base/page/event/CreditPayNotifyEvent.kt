package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The credit-pay activation page ended: its code, amount, texts, style and pay token. */
class CreditPayNotifyEvent(@JvmField val code: String, @JvmField val amount: String, @JvmField val successDesc: String,
    @JvmField val failDesc: String, @JvmField val style: String, @JvmField val payToken: String) : BusEvent()
