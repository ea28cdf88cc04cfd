package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page ended opening an account from real-name auth, with its result code. */
class AuthOpenAccountEvent(@JvmField val code: String) : BusEvent()
