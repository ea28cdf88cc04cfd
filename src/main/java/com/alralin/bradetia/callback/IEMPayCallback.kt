/*
 * Reports the final payment result, success or error code, to the caller.
 */
package com.alralin.bradetia.callback

import com.alralin.bradetia.model.EMOrder

interface IEMPayCallback {

    fun onPaySuccess(emOrder: EMOrder?)

    fun onPayError(code: Int, msg: String?, emOrder: EMOrder?)
}
