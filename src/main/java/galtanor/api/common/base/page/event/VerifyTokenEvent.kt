package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page verified the token; its message. */
class VerifyTokenEvent(@JvmField val message: String) : BusEvent()
