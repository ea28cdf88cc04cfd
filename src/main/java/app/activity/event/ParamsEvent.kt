/*
 * Bus event wrapping a string-to-string parameter map held privately.
 */
package app.activity.event

import event.bus.BusEvent

class ParamsEvent(private val params: Map<String, String>) : BusEvent()
