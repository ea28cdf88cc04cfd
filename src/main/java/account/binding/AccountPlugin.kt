package account.binding

import i.g.a.c.bus.BusEvent

/**
 * Adds no members of its own; all behaviour comes from BusEvent.
 */
class AccountPlugin : BusEvent()
