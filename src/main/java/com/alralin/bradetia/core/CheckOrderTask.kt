/*
 * Polls the order status until it reports paid or a retry limit is hit. Each poll is posted with a
 * delay on EMInfo.mainH, then OrderApi.checkOrder is queried with the order's tradeNo. An unpaid
 * result schedules the next poll, and an API failure ends polling with that error. The callback
 * receives exactly one result.
 */
package com.alralin.bradetia.core

import com.alralin.bradetia.callback.IEMPayCallback
import com.alralin.bradetia.init.EMInfo
import com.alralin.bradetia.init.EMSettings
import com.alralin.bradetia.model.EMOrder
import com.alralin.bradetia.net.IEMApiCallback
import com.alralin.bradetia.net.OrderApi
import java.util.concurrent.atomic.AtomicInteger

class CheckOrderTask private constructor(
    private val order: EMOrder?,
    private val callback: IEMPayCallback?
) : Runnable {

    /**
     * Polls already scheduled; its value times checkGap gives the next poll's delay.
     */
    private val checkTimes = AtomicInteger(0)
    /**
     * The interval and poll count are read once, when the task is built.
     */
    private val checkGap = EMSettings.checkOrderTimeInterval()
    private val checkCount = EMSettings.checkOrderCount()


    override fun run() {
        checkOrder()
    }

    //源单轮询检查
    private fun checkOrder() {
        // Once the poll count reaches checkCount the task stops with -301; with a count of 0 it
        // fails without querying.
        if (checkTimes.get() >= checkCount) {
           callback?.onPayError(-301, "ERR_CHECK_LOOP", order)
            return
        }
        checkTimes.incrementAndGet()
        // Delays grow linearly: with a 1000 ms gap the first poll waits 1000 ms, the second 2000
        // ms and the third 3000 ms.
        EMInfo.mainH.postDelayed(
            object: Runnable {
                override fun run() {
                    doCheckOrder()
                }
            },
            checkGap * checkTimes.get()
        )
    }

    private fun doCheckOrder() {
        OrderApi.checkOrder(order?.tradeNo,object :
            IEMApiCallback<EMOrder?> {
            override fun onApiSuccess(data: EMOrder?) {
                if (data?.isPaySuccess() == true ) {
                    callback?.onPaySuccess(data)
                } else {
                    checkOrder()
                }
            }
            override fun onApiFail(code: Int, msg: String?) {
                callback?.onPayError(code, msg, order)
            }
        })
    }

    companion object {
        private const val TAG = "CheckTask"
        fun create(order: EMOrder?, callback: IEMPayCallback?): CheckOrderTask {
            return CheckOrderTask(order, callback)
        }
    }
}
