package app.wallet.withdraw

import android.app.Activity
import ads.manager.AlveNixConfigManager
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawResp
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawSuccessDialogActivity

/**
 * The outcome of a withdrawal asked for from the second withdraw dialog ([index] is the option the
 * user took): success opens the success screen, a failure tells the user why, a cancel does nothing.
 */
class WithdrawResultCallback(
    private val activity: Activity,
    private val dialog: WithdrawDialogV2,
    private val index: Int
) : WithdrawCallback {
    override fun onSuccess(resp: WithdrawResp) {
        WithDrawSuccessDialogActivity.startActivity(activity, resp.cashAmount, resp.type)
    }

    override fun onFail(code: Int, msg: String) {
        AlveNixConfigManager.getInstance().showToast(activity, msg.ifEmpty { "提现失败，请稍后重试" })
    }

    override fun onCancel() {
    }
}
