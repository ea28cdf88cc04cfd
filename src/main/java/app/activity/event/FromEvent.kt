package app.activity.event

import event.bus.Event2

/**
 * from defaults to an empty string, never null.
 */
class FromEvent(private val from: String = "") : Event2()
