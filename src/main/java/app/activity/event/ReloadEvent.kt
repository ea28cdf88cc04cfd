package app.activity.event

import event.bus.Event2

/**
 * Posted without data only by ActivityStackManager.registerInterceptors.
 */
class ReloadEvent : Event2()
