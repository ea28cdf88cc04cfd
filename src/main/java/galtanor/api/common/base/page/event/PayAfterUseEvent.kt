package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page turned on pay-after-use. */
class PayAfterUseEvent : BusEvent()
