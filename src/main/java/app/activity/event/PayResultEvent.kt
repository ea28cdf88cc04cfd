/*
 * Bus event with payment result fields, where style and payToken stay private.
 */
package app.activity.event

import event.bus.BusEvent

class PayResultEvent(
    val code: String, val amount: String, val successDesc: String,
    val activateFailDesc: String, private var style: String, private var payToken: String
) : BusEvent()
