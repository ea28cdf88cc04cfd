/*
 * Bus event holding a non-null token string given at construction.
 */
package app.activity.event

import event.bus.BusEvent

class TokenSubmitEvent(private val token: String) : BusEvent()
