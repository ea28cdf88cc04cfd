/*
 * Runs a trade query through the model, forwards the result or error message to the attached view,
 * and reports how long the query took. queryStartTime is shared between the call and its
 * callbacks. It is set once the model call has been issued and reset to 0 after each reply.
 */
package pay.trade.query

import app.ui.payment.CounterParams
import cashier.counter.style.CounterCallbacks
import cashier.mvp.BasePresenter
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import i.g.a.c.callback.ValueCallback2
import pay.sdk.base.core.model.TradeQueryModel
import org.json.JSONObject

class TradeQueryPresenter : BasePresenter<TradeQueryModel, CounterCallbacks.QueryListener>() {

    private var queryStartTime: Long = 0

    fun queryTrade(queryParams: Map<String, String>?, bizParams: JSONObject?) {
        // If no model is attached, nothing is queried, but the start time is still recorded.
        getModel()?.let {
            it.queryTrade(queryParams, bizParams, object : ValueCallback2<TradeQueryBean?> {
                override fun onSuccess(tradeQueryBean: TradeQueryBean?) {
                    getRootView()?.onQueryResult(tradeQueryBean)
                    val queryDuration = System.currentTimeMillis() - queryStartTime
                    reportQueryTime(queryDuration, true)
                    queryStartTime = 0
                }

                override fun onFailure(errorCode: String?, errorMessage: String?) {
                    // The error code is dropped; the view receives only the message.
                    getRootView()?.onError(errorMessage)
                    val queryDuration = System.currentTimeMillis() - queryStartTime
                    reportQueryTime(queryDuration, false)
                    queryStartTime = 0
                }
            })
        }
        queryStartTime = System.currentTimeMillis()
    }


    private fun reportQueryTime(queryDuration: Long, isSuccess: Boolean) {
        try {
            val eventParams = JSONObject()
            // Success is sent as "0" and failure as "1", with the elapsed milliseconds beside it.
            eventParams.put("is_success", if (isSuccess) "0" else "1")
            eventParams.put("time", queryDuration)
            CounterParams.helper.reportEvent("wallet_rd_trade_query_time", eventParams)
        } catch (ignore: Exception) {

        }
    }
}
