/*
 * Holds the timings and outcomes that AccountInit.init writes, and sends them as one init event.
 * Results start false and error strings start empty. putOpt skips null values, so a failure whose
 * exception has no message leaves its error key out.
 */
package app.account

import noun.account.session.AccountEventReporter
import org.json.JSONObject

internal object InitMetrics {
    var duration: Long = 0
    var ttAccountTime: Long = 0
    var wxTime: Long = 0
    var ttAccountResult: Boolean = false
    var ttAccountErr: String? = ""
    var wxResult: Boolean = false
    var wxErr: String? = ""

    fun reportInit() {
        with(JSONObject()) {
            putOpt("duration", duration)
            putOpt("ttaccount_time", ttAccountTime)
            putOpt("ttaccount_result", ttAccountResult)
            putOpt("ttaccount_err", ttAccountErr)
            putOpt("wx_time", wxTime)
            putOpt("wx_result", wxResult)
            putOpt("wx_err", wxErr)
            AccountEventReporter.reportEvent("init", this)
        }
    }
}
