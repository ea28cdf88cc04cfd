/*
 * Bus event carrying an animation flag that defaults to false.
 */
package app.activity.event

import event.bus.BusEvent

class AnimationEvent(private val isDoAnim: Boolean = false) : BusEvent()
