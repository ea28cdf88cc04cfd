/*
 * Reacts to the outcome of a withdrawal for the host activity. Success opens the withdraw-success
 * dialog with the returned cash amount and type. Failure opens a schema page of type 15 with the
 * bar and status bar hidden. Both paths then ask the wallet service to refresh the wallet.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.app.Activity
import ads.manager.AlveNixSdk
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawResp
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawSuccessDialogActivity

class WalletCallback(private val hostActivity: Activity) : WithdrawCallback {
    override fun onSuccess(result: WithdrawResp) {
        WithDrawSuccessDialogActivity.startActivity(
            hostActivity,
            result.cashAmount,
            result.type
        )
        ServiceManager.getInstance().getService(IWalletService::class.java)
            .notifyUpdateWallet()
    }

    override fun onFail(code: Int, msg: String) {
        AlveNixSdk.getInstance().tryOpenSchema(
            hostActivity,
            SchemaModel.Builder().setPageType(15)
                .setHideBar(true)
                .setHideStatusBar(true).setNeedEncode(false).build()
        )
        ServiceManager.getInstance().getService(IWalletService::class.java)
            .notifyUpdateWallet()
    }

    /**
     * Cancellation opens no page and does not refresh the wallet.
     */
    override fun onCancel() {
    }
}
