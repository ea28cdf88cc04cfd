/*
 * Receives one outcome of a sign-in fetch, delivered by CashSignInApi on the main looper.
 */
package app.signin.api

import pay.signin.CashSignInModel

interface CashSignInCallback {

    /**
     * @param errorCode -200(无签到任务)，-100(数据异常)，其他上报给后端的错误码
     */
    fun onError(errorCode: Int, errMsg: String?)

    fun onSuccess(model: CashSignInModel)
}
