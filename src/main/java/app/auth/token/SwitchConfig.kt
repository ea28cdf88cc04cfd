/*
 * Bus event carrying whether a switch is turned on or off.
 */
package app.auth.token

import i.g.a.c.bus.BusEvent

class SwitchConfig(val isEnabled: Boolean) :
    BusEvent()
