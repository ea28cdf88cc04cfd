package app.activity.event

import event.bus.Event2

/**
 * Only this class can set enabled, which starts as false.
 */
class EnabledEvent : Event2() {
    var enabled: Boolean = false
        private set
}
