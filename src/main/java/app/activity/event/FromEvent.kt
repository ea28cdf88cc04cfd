/*
 * Bus event holding a source string that defaults to empty.
 */
package app.activity.event

import event.bus.BusEvent

class FromEvent(private val from: String = "") : BusEvent()
