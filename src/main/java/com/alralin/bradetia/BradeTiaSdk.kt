/*
 * Exposes the SDK's public entry points. The host app calls init first to store its context and
 * config in EMInfo. pay and checkOrder then hand each request to BradeTiaCore.
 */
package com.alralin.bradetia

import android.content.Context
import com.alralin.bradetia.callback.IEMPayCallback
import com.alralin.bradetia.core.BradeTiaCore
import com.alralin.bradetia.init.EMInfo
import com.alralin.bradetia.model.EMOrder
import com.alralin.bradetia.utils.TTPayHelper

object BradeTiaSdk {

    fun init(context: Context?, config: BradeTiaConfig?) {
        EMInfo.also {
            // Keeps the application context rather than the passed one, so an Activity is not
            // held; a null context stays null.
            it.context = context?.applicationContext
            it.config = config
        }

        TTPayHelper.init()
    }

    fun checkOrder(orderNo: EMOrder?, callback: IEMPayCallback?) {
        BradeTiaCore.checkOrder(orderNo, callback)
    }

    fun pay(orderParams: String, callback: IEMPayCallback?) {
        BradeTiaCore.pay(orderParams, callback)
    }
}
