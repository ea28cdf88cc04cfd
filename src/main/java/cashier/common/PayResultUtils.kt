package cashier.common

import android.content.Context
import android.content.res.Configuration
import app.ui.payment.CounterParams

/** The result pages' helpers: the cashier's orientation and the callback params of a result. */
object PayResultUtils {
    /** Whether the cashier shows in landscape (the counter's own rule). */
    @JvmStatic
    fun isLandscape(config: Configuration?, context: Context?): Boolean =
        CounterParams.isLandscapeCashier(config, context)

    /** The callback info of the session's result, with the pay method the page reports. */
    @JvmStatic
    fun buildReportParams(payMethod: String?): Map<String, String>? = CounterParams.getCallbackParams(payMethod)
}
