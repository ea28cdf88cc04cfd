/*
 * Event object carrying one on/off flag, false until set.
 */
package app.ixdatra.timer

import ads.event.AccountEvent

class TimerSwitchModel : AccountEvent() {
    var enabled = false
}
