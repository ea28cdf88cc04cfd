package app.auth.token

import app.event.AccountEvent

/**
 * Account event that carries only an on or off flag.
 */
class SwitchConfig(val isEnabled: Boolean) :
    AccountEvent()
