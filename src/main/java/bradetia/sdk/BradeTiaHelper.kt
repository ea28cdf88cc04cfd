/*
 * Thin wrapper over the payment SDK: init must run first so the SDK holds the app context and a
 * BradeTiaConfigImpl, and checkOrder and pay pass their arguments straight through.
 */
package bradetia.sdk

import app.common.AppContext
import com.alralin.bradetia.BradeTiaSdk
import com.alralin.bradetia.callback.IEMPayCallback
import com.alralin.bradetia.model.EMOrder

object BradeTiaHelper {
    fun init() {
        BradeTiaSdk.init(AppContext.context, BradeTiaConfigImpl())
    }

    fun checkOrder(order: EMOrder?, callback: IEMPayCallback?) {
        BradeTiaSdk.checkOrder(order, callback)
    }

    fun pay(orderParams: String, callback: IEMPayCallback?) {
        BradeTiaSdk.pay(orderParams, callback)
    }
}
