/*
 * Bus event carrying a code string that is empty when omitted.
 */
package app.activity.event

import event.bus.BusEvent

class CodeEvent(private val code: String = "") : BusEvent()
