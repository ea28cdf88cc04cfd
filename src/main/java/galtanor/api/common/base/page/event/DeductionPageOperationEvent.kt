package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The user acted on the deduction (auto-pay) page. */
class DeductionPageOperationEvent : BusEvent()
