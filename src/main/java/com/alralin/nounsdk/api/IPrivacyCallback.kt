/*
 * Reports only whether a privacy step succeeded or failed, without details.
 */
package com.alralin.nounsdk.api

/**
 * uik 强一致接口，请谨慎修改
 */
interface IPrivacyCallback {
    fun onSuccess()
    fun onFail()
}
