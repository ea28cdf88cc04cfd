/*
 * Runs each request in a new PayTask or CheckOrderTask, calling run directly on the caller's
 * thread.
 */
package com.alralin.bradetia.core

import com.alralin.bradetia.callback.IEMPayCallback
import com.alralin.bradetia.model.EMOrder

object BradeTiaCore {

    fun pay(orderParams: String, callback: IEMPayCallback?) {
        PayTask.create(orderParams, callback).run()
    }

    fun checkOrder(order: EMOrder?, callback: IEMPayCallback?) {
        CheckOrderTask.create(order, callback).run()
    }
}
