package galtanor.event

import event.bus.BusEvent

/** Posted when a face check ends; failed when the check did not pass. */
class FaceResultEvent(@JvmField val isFailed: Boolean = false) : BusEvent()
