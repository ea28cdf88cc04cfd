/*
 * Bus event with mutable toast fields exposed as plain Java fields, defaulting to 0 and empty.
 */
package app.activity.event

import event.bus.BusEvent
import kotlin.jvm.JvmField

class ToastEvent() : BusEvent() {
    @JvmField
    var showToast: Int = 0

    @JvmField
    var toastMsg: String = ""

    constructor(showToast: Int, toastMsg: String) : this() {
        this.showToast = showToast
        this.toastMsg = toastMsg
    }
}
