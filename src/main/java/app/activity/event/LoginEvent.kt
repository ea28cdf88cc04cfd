package app.activity.event

import event.bus.Event2

/**
 * Carries no data; receivers act on the event type alone.
 */
class LoginEvent : Event2()
