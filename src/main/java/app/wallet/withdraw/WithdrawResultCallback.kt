package app.wallet.withdraw

import android.app.Activity
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawResp
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawFailDialogActivity
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawSuccessDialogActivity

/**
 * Routes the outcome of a withdrawal started from WithdrawDialogV2: success opens the success
 * screen, failure the failure screen with the server's reason for the chosen option.
 */
class WithdrawResultCallback(
    private val activity: Activity,
    private val dialog: WithdrawDialogV2,
    private val index: Int
) : WithdrawCallback {
    override fun onSuccess(resp: WithdrawResp) {
        WithDrawSuccessDialogActivity.startActivity(activity, resp.cashAmount, resp.type)
    }

    override fun onFail(errCode: Int, errMsg: String) {
        val amount = dialog.items.getOrNull(index)?.amount ?: 0
        WithDrawFailDialogActivity.startActivity(activity, amount, errMsg, "", "", "", "withdraw_popup")
    }

    override fun onCancel() {
    }
}
