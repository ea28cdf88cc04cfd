/*
 * Payload-free bus event that registerInterceptors posts before the back and animation events.
 */
package app.activity.event

import event.bus.BusEvent

class ReloadEvent : BusEvent()
