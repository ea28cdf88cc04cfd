/*
 * Empty BusEvent subclass that subscribers recognise purely by its type.
 */
package app.result

import i.g.a.c.bus.BusEvent

class ResetResult : BusEvent()
