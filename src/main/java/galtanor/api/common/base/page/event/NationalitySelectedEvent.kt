package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page picked a nationality (its code and name). */
class NationalitySelectedEvent(@JvmField val country: Map<String, String>) : BusEvent()
