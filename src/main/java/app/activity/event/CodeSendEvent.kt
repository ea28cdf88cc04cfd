package app.activity.event

import event.bus.Event2

/**
 * code defaults to an empty string and is never null.
 */
class CodeSendEvent(private val code: String = "") : Event2()
