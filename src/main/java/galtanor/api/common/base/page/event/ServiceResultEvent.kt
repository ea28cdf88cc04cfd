package galtanor.api.common.base.page.event

import event.bus.BusEvent
import org.json.JSONObject

/** A cashier service page ended: its data and service code. */
class ServiceResultEvent(@JvmField val data: JSONObject, @JvmField val service: String) : BusEvent()
