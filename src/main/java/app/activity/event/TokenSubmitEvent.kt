package app.activity.event

import event.bus.Event2

/**
 * The token is non-null here, unlike in TokenEvent.
 */
class TokenSubmitEvent(private val token: String) : Event2()
