package app.activity.event

import event.bus.Event2

/**
 * isDoAnim defaults to false, as when ActivityStackManager posts it.
 */
class AnimationEvent(private val isDoAnim: Boolean = false) : Event2()
