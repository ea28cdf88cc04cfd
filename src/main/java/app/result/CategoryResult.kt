/*
 * Bus event that carries a single category string to its subscribers.
 */
package app.result

import i.g.a.c.bus.BusEvent

class CategoryResult(val category: String) : BusEvent()
