/*
 * Callbacks for a bind view: success or failure, each with a code and message, or a nullable
 * authorize bean or byte-pay bean to act on.
 */
package app.bind.auth

import cashier.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindAuthorizeBean
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindBytePayBean

interface BindAuthorizeCallback : MvpView {
    fun onBindSuccess(code: String?, message: String?)
    fun onBindFailed(code: String?, message: String?)
    fun onBindAuthorize(bindAuthorizeBean: GaltaNorBindAuthorizeBean?)
    fun onBindBytePay(bindBytePayBean: GaltaNorBindBytePayBean?)
}
