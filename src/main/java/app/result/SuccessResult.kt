/*
 * Bus event exposing an isSuccess flag, which is false unless set at construction.
 */
package app.result

import i.g.a.c.bus.BusEvent

class SuccessResult(
    val isSuccess: Boolean = false
) : BusEvent()
