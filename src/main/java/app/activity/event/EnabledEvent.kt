/*
 * Bus event exposing a read-only enabled flag that starts false.
 */
package app.activity.event

import event.bus.BusEvent

class EnabledEvent : BusEvent() {
    var enabled: Boolean = false
        private set
}
