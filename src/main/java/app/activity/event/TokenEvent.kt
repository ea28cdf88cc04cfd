package app.activity.event

import event.bus.Event2

/**
 * The token may be null, unlike in TokenSubmitEvent.
 */
class TokenEvent(private val token: String?) : Event2()
