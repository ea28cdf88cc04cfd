package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The bind-card page opened from the pay flow bound its card. */
class PayNewCardEvent : BusEvent()
