/*
 * Drives the turntable lottery dialog: a tap either tells the user how many more ad views are
 * needed or starts a rewarded video, and the end of the spin pays out whatever `result` holds. The
 * ad load hands this listener to `LotteryTask`, and `result`, `rewardData` and `extraJson` must be
 * filled before `onRotateEnd` runs. An "exp" result is reported through the launcher callback or a
 * result dialog, then the dialog is hidden after a delay. An "rmb" result goes through login if
 * needed, then `requestWithdraw`, which finishes the dialog after the delay.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.view.RotateTableView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ad.reward.CommonAdLoader
import ad.reward.callback.AdRewardLauncher
import app.popup.PopupTracker
import app.popup.RewardResultDialog
import app.reward.exp.WxReward
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawService
import ads.manager.AlveNixConfigManager
import com.alralin.nounsdk.proguard.task.ProcessModel
import app.redpacket2.MoneyFormatter
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

class RotateListener(val owner: WxRotateDialogActivity) : RotateTableView.RotateTableListener {

    /** The lottery dialog that the helpers (show, dismiss, hide, finish) act on. */
    val activity: WxRotateDialogActivity get() = owner

    /**
     * Outcome of the draw; its `rewardType` picks the branch in `onRotateEnd`, and
     * `requestWithdraw` dereferences it with `!!`, so it must be non-null there.
     */
    var result: WxReward? = null

    var rewardData: CurrentRewardData? = null

    var extraJson: JSONObject? = null

    override fun onGoClick(view: View?) {
        if (owner.mModel.processModel.status == ProcessModel.Status.NotEnough) {
            PopupTracker.reportPopupClick("turntable_low_adtimes", "main_btn")
            // Remaining views are `actionTimes - times`, e.g. 5 required and 3 watched gives 2 in
            // the toast.
            val text = "再看${owner.mModel.processModel.actionTimes - owner.mModel.processModel.times}次即可转盘抽奖"
            Toast.makeText(owner, text, Toast.LENGTH_LONG).show()
        } else {
            PopupTracker.reportPopupClick("turntable_popup", "main_btn")
            // Stays true until a finished reward path in `onRotateEnd` or `requestWithdraw` clears
            // it.
            owner.isDrawing = true

            CommonAdLoader.loadExcitingVideo(owner, CommonAdLoader.ExcitingVideoAdRequest(owner.mModel.rit, "wx_lottery"), "wx_video_total",
                    null, true, LotteryTask(this), false)
        }
    }

    override fun onGoClickWhileLocked(view: View?) {

    }

    override fun onRotateEnd(position: Int) {
        Logger.d(WxRotateDialogActivity.TAG, "onAnimEnd: $position")
        // Nothing is paid or hidden unless the current launcher has a context that resolves to an
        // activity.
        AdRewardLauncher.current?.context?.let { context ->
            val activity = ContextUtils.getActivity(context)
            if (activity != null) {
                // Delay before hiding; also handed to the login callback
                val hideDelay = AtomicReference<Long?>(500L)
                if(result?.rewardType == "exp") {
                    if (AdRewardLauncher.current?.exp == true) {
                        AdRewardLauncher.current?.callback?.onEnd(0, extraJson)
                        // The callback shows no dialog here, so the hide runs sooner, at 50 ms
                        // instead of 500 ms.
                        hideDelay.set(50L)
                    } else {
                        RewardResultDialog(owner,
                                listOf(Reward("exp", result?.rewardAmount ?: 0)),
                                true, rewardData).also { dialog ->
                            dialog.setOnShowListener(ShowListener(this))
                            dialog.setOnDismissListener(DismissListener(this))
                            dialog.show()
                            AdRewardLauncher.current?.callback?.onEnd(0)
                        }
                    }
                    owner.isDrawing = false
                    // Hides rather than finishes the dialog, using 500 ms or the 50 ms set above.
                    owner.mainHandler.postDelayed(HideRunnable(this), hideDelay.get()!!)
                } else if(result?.rewardType == "rmb"){
                    AlveNixConfigManager.getInstance().showToast(activity, "正在授权提现...")

                    if (!AlveNixConfigManager.getInstance().isLoggedIn) {
                        // Passes the activity and the shared `hideDelay` to `LoginCallback`; the
                        // direct withdrawal below runs only for a user who is already logged in.
                        // Any other `rewardType`, or a null `result`, schedules nothing and leaves
                        // `isDrawing` unchanged.
                        AlveNixConfigManager.getInstance().login(owner, "", "", LoginCallback(this, activity, hideDelay))
                    } else {
                        requestWithdraw(activity, hideDelay.get()!!)
                    }

                }
            }
        }
    }

    /**
     * Uses `withdrawKey` both to pick the withdraw type (an empty key when null) and as the key
     * itself. It then reports the end with no extra JSON and schedules `FinishRunnable`, not
     * `HideRunnable`, after `delay`.
     */
    internal fun requestWithdraw(activity: Activity, delay: Long) {
        ServiceManager.getInstance().getService(WithdrawService::class.java).withdraw(
                WithdrawRequest(
                        activity,
                        MoneyFormatter.getWithDrawType(result?.withdrawKey ?: ""),
                        result!!.withdrawAmount,
                        result!!.withdrawKey,
                        mapOf(),
                        "wx_lottery"
                ), null, WalletCallback(activity))
        AdRewardLauncher.current?.callback?.onEnd(0)
        owner.isDrawing = false
        owner.mainHandler.postDelayed(FinishRunnable(this), delay)
    }

}
