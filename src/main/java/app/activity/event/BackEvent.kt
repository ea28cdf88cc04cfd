/*
 * Payload-free bus event that two ActivityStackManager methods post.
 */
package app.activity.event

import event.bus.BusEvent

class BackEvent : BusEvent()
