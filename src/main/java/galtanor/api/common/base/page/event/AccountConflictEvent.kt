package galtanor.api.common.base.page.event

import event.bus.BusEvent

/** The page found the account taken by another login; the cashier closes. */
class AccountConflictEvent : BusEvent()
