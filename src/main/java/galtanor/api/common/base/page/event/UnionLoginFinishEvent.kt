package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The union login page ended. */
class UnionLoginFinishEvent : BusEvent()
