package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page bound a new card. */
class BindNewCardEvent : BusEvent()
