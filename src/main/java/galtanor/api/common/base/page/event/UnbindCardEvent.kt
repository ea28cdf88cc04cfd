package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page unbound a card; show the message as a toast when showToast is 1. */
class UnbindCardEvent(@JvmField val showToast: Int, @JvmField val message: String) : BusEvent()
