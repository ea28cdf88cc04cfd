package app.accountconfig

import android.content.Context
import app.account.AccountInit

/**
 * The host values the account SDK asks for, read from AccountInit when asked: the product name
 * and the context (AccountInit's, else the config's).
 */
class AccountAlveNixConfig {

    val appKey: String
        get() = AccountInit.config.productName

    val context: Context
        get() = AccountInit.context ?: AccountInit.config.context
}
