/*
 * Handles the result of a login needed before a withdrawal. On success it goes on to the
 * listener's withdrawal with the shared amount. On failure it shows a login toast, ends the reward
 * flow with code 0 and closes the owner.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.app.Activity
import ads.manager.AlveNixConfigManager
import ad.reward.callback.AdRewardLauncher
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import java.util.concurrent.atomic.AtomicReference

class LoginCallback(
    private val rotateListener: RotateListener,
    private val hostActivity: Activity,
    private val amount: AtomicReference<Long?>
) : ILoginCallback {
    override fun loginFailed(errCode: Int, errMsg: String?) {
        AlveNixConfigManager.getInstance().showToast(hostActivity, "请先完成登录~")
        AdRewardLauncher.current?.callback?.onEnd(0)
        rotateListener.owner.isDrawing = false
        rotateListener.owner.finish()
    }

    override fun loginSuccess() {
        // A null amount in the reference is withdrawn as 0.
        rotateListener.requestWithdraw(hostActivity, amount.get() ?: 0L)
    }
}
