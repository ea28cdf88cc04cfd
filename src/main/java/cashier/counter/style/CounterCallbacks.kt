/*
 * Groups the view-side callback contracts through which counter loading, status changes, trade
 * queries, trade confirmation and sign-info results reach a view. Each nested listener extends
 * MvpView, so any of them can act as an MVP view.
 */
package cashier.counter.style

import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfo
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import cashier.mvp.MvpView

interface CounterCallbacks {

    interface ResultListener : MvpView {
        /**
         * The response is nullable, so an implementation must handle a load that delivered no
         * bean.
         */
        fun onCounterLoaded(response: CounterResponseBean?, fromCache: Boolean)
        fun onStatusChanged(eventCode: String?, success: Boolean)
    }

    interface QueryListener : MvpView {
        fun onQueryResult(queryBean: TradeQueryBean?)
        fun onError(msg: String?)
    }


    interface TradeListener : MvpView {
        fun onTradeStarted(msg: String?)
        fun onTradeFailed(msg: String?)
        fun onQueried(queryBean: TradeQueryBean?)
        fun onConfirmResult(response: CounterTradeConfirmResponseBean?)
    }

    interface SignInfoListener : MvpView {
        fun onSignInfo(bean: QuerySignInfo?)
        fun onSignFailed(msg: String?)
    }

    /**
     * Lets one view type receive both counter-load results and sign-info results without
     * implementing two separate references.
     */
    interface CombinedCounterListener : ResultListener, SignInfoListener
}
