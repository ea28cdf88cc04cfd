package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page reset the card password. */
class CardPasswordResetEvent : BusEvent()
