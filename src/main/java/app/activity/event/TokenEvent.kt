/*
 * Bus event holding a nullable token string passed at construction.
 */
package app.activity.event

import event.bus.BusEvent

class TokenEvent(private val token: String?) : BusEvent()
