package app.alvenix

import app.accountconfig.AccountAlveNixConfig

/**
 * The account SDK's host setup: the host config that AccountInit hands over at init, read by the
 * account SDK's callers for the app key and context.
 */
object AlveNixInit {

    var hostConfig: AccountAlveNixConfig? = null
        private set

    fun setHostConfig(config: AccountAlveNixConfig) {
        hostConfig = config
    }
}
