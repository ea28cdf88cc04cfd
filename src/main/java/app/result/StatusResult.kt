/*
 * Bus event built with a success flag and message, which default to false and null.
 */
package app.result

import i.g.a.c.bus.BusEvent

class StatusResult(
    private val success: Boolean = false,
    private val message: String? = null
) : BusEvent()
