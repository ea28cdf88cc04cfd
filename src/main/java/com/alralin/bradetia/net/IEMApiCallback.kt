/*
 * Result interface for order calls: parsed data on success, code and message on failure.
 */
package com.alralin.bradetia.net

internal interface IEMApiCallback <T> {
    fun onApiSuccess(data: T?)              // 后台返回
    fun onApiFail(code: Int, msg: String?)  // 后台返回
}
