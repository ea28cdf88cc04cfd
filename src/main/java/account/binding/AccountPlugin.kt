package account.binding

import account.event.AccountEvent

/**
 * Adds no members of its own; all behaviour comes from AccountEvent.
 */
class AccountPlugin : AccountEvent()
