package app.activity.event

import event.bus.Event2

/**
 * count starts at zero; only this class may change it.
 */
class CountEvent : Event2() {
    var count: Int = 0
        private set
}
