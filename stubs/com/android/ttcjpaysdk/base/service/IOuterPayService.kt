/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) outer-pay service: the loading
 * and error screens of a pay or authorization another app asked for, and the answer sent back to it.
 */
package com.android.ttcjpaysdk.base.service

import android.app.Activity

interface IOuterPayService {
    fun startLoading(activity: Activity)

    fun hideLoading(activity: Activity, success: Boolean, withAnimation: Boolean)

    /** Sends the result (code "0" done, "1" cancelled, "2" failed) back to the app that asked. */
    fun onFinishCallback(activity: Activity, payType: Int, code: String, msg: String)

    fun showSingleBtnErrorDialog(activity: Activity, payType: Int, msg: String)
}
