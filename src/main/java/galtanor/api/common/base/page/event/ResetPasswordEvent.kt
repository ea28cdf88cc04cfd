package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page reset the pay password. */
class ResetPasswordEvent : BusEvent()
