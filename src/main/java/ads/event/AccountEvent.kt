package ads.event

/**
 * Base of the events that the account listeners receive (timer progress and switch models, account
 * plugins); a listener tells them apart by their type.
 */
open class AccountEvent : i.g.a.c.bus.BusEvent()
