package app.activity.event

import event.bus.Event2

/**
 * Posted by registerInterceptors and registerSecondaryInterceptors, never by
 * registerAnimInterceptor.
 */
class BackEvent : Event2()
