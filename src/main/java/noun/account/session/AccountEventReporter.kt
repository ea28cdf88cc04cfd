/*
 * Sends an account event through the configured sender, adding the "account_v2_" prefix to each
 * event name.
 */
package noun.account.session

import app.account.AccountInit
import org.json.JSONObject

object AccountEventReporter {

    fun reportEvent(eventName: String, extra: JSONObject?) {
        AccountInit.config
            .sendEvent("account_v2_" + eventName, extra)
    }
}
