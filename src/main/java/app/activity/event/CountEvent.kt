/*
 * Bus event exposing a read-only count that starts at zero.
 */
package app.activity.event

import event.bus.BusEvent

class CountEvent : BusEvent() {
    var count: Int = 0
        private set
}
