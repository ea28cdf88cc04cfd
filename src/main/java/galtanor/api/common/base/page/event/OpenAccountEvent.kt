package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page opened an account. */
class OpenAccountEvent : BusEvent()
