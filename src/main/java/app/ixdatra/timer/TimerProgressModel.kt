/*
 * Event object carrying a progress count and its total, both starting at 0.
 */
package app.ixdatra.timer

import ads.event.AccountEvent

class TimerProgressModel : AccountEvent() {
    var progress = 0
    var total = 0
}
