/*
 * Handles a withdrawal's outcome: success opens a result activity with the returned amount and
 * type, failure reopens the withdraw page, and cancellation does nothing.
 */
package app.wallet.withdraw

import android.app.Activity
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawResp
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawSuccessDialogActivity

class WithdrawResultListener(
    private val activity: Activity,
    private val dialog: WithdrawDialog,
    private val index: Int
) : WithdrawCallback {
    override fun onSuccess(resp: WithdrawResp) {
        WithDrawSuccessDialogActivity.startActivity(activity, resp.cashAmount, resp.type)
    }

    override fun onFail(code: Int, msg: String) {
        // The failure code and message are not used, so every failure reopens the page with the
        // same argument.
        dialog.openWithdrawPage(15)
    }

    override fun onCancel() {
        //ignore
    }
}
