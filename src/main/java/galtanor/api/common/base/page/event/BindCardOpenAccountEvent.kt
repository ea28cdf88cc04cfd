package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page ended opening an account while binding a card, with its result code. */
class BindCardOpenAccountEvent(@JvmField val code: String) : BusEvent()
