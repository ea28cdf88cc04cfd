/*
 * Delivers the user-agreement URL, the privacy URL and a note, or a failure.
 */
package com.alralin.nounsdk.api

/**
 * uik 强一致接口，请谨慎修改
 */
interface IPrivacyRequestCallback {
    fun onSuccess(userUrl: String, privacyUrl: String, note: String)
    fun onFail()
}
