/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) outer-pay service: a plain
 * progress dialog while loading, a one-button error dialog, and the result handed back to the app that
 * asked as the activity's result (extras code, msg, pay_type).
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.widget.ProgressBar
import com.android.ttcjpaysdk.base.service.IOuterPayService
import java.util.WeakHashMap

class OuterPayServiceImpl : IOuterPayService {
    private val loadings = WeakHashMap<Activity, Dialog>()

    override fun startLoading(activity: Activity) {
        if (loadings[activity] != null || activity.isFinishing) return
        val dialog = Dialog(activity)
        dialog.setContentView(ProgressBar(activity))
        dialog.setCancelable(false)
        dialog.show()
        loadings[activity] = dialog
    }

    override fun hideLoading(activity: Activity, success: Boolean, withAnimation: Boolean) {
        loadings.remove(activity)?.dismiss()
    }

    override fun onFinishCallback(activity: Activity, payType: Int, code: String, msg: String) {
        activity.setResult(
            Activity.RESULT_OK,
            Intent().putExtra("code", code).putExtra("msg", msg).putExtra("pay_type", payType)
        )
    }

    override fun showSingleBtnErrorDialog(activity: Activity, payType: Int, msg: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(if (msg.isEmpty()) "网络异常，请稍后重试" else msg)
            .setCancelable(false)
            .setPositiveButton("知道了") { _, _ ->
                onFinishCallback(activity, payType, "2", msg)
                activity.finish()
            }
            .show()
    }
}
