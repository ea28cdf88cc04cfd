/*
 * Handles taps on the sign-in dialog's main button. When the model has an ad slot and the day is
 * not yet signed, it plays a reward video. If the video can reward, it submits the task through
 * the dialog's presenter and hands the result to the dialog's callback. On success it asks the
 * wallet service to refresh, passing a task that dismisses the dialog. In every other case it only
 * reports a status and closes the dialog.
 */
package app.signin.dialog

import android.view.View
import ads.manager.AlveNixConfigManager
import app.signin.SignInApiCallback
import app.signin.SignInStatus
import app.signin2.SigninDetailModel
import app.wallet.Task
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import org.json.JSONObject

class SignInClickListener(
    private val button: View,
    private val dialog: SigninDialog,
    private val model: SigninDetailModel
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (model.taskPopup.adRit.isNotEmpty() && !model.isSigned) {
            // Disabled so repeated taps cannot start a second video while one is pending; it is
            // enabled again when the ad callback fires, whatever its result.
            button.isEnabled = false
            SigninDialog.requestSignIn(dialog, model.taskPopup.adRit) { canReward ->
                button.isEnabled = true
                if (canReward) {
                    // The task is submitted only after the ad reports that it can reward.
                    SigninDialog.getPresenter(dialog).submitTask(object : SignInApiCallback {
                        override fun onSuccess(resp: JSONObject?) {
                            val callback = dialog.getCallback()
                            callback?.onSuccess(resp, dialog)
                            val walletService =
                                ServiceManager.getInstance()
                                    .getService(IWalletService::class.java)
                            // The dialog layout is passed along with a Task that dismisses the
                            // dialog, so closing after success is left to the wallet service.
                            walletService?.notifyUpdateWallet(null, SigninDialog.getDialogLayout(dialog), null, object : Task {
                                override fun execute() {
                                    dialog.dismiss()
                                }
                            })
                            SigninDialog.reportStatus(dialog, SignInStatus.STATUS_SIGNIN_SUCCESS_CLICK_AD)
                        }

                        override fun onFail(code: Int, msg: String?) {
                            val callback = dialog.getCallback()
                            callback?.onFail(code, msg)
                        }
                    })
                }
                else {
                    // An ad that cannot reward is reported to the callback as code -1 with an
                    // empty message, and the user sees a retry toast.
                    val callback = dialog.getCallback()
                    callback?.onFail(-1, "")
                    AlveNixConfigManager.getInstance()
                        .showToast(AlveNixConfigManager.getInstance().context, "播放失败，请稍后重试")
                }
            }
        }
        else {
            // An already-signed day and a missing ad slot report different statuses; if neither
            // applies, the dialog closes with no status.
            if (model.isSigned) {
                SigninDialog.reportStatus(dialog, SignInStatus.STATUS_SIGNIN_SUCCESS_CLICK_OK)
            } else if (model.taskPopup.adRit.isEmpty()) {
                SigninDialog.reportStatus(dialog, SignInStatus.STATUS_SIGNIN_MODEL_INVALID)
            }
            dialog.dismiss()
        }
    }
}
