package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The cashier page is done; the pages opened for it close. */
class FinishH5Event : BusEvent()
