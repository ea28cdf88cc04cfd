/*
 * Shows a full-screen dialog that offers to unlock a drama by watching a rewarded video. start
 * passes the detail, count and flag as Intent extras and keeps the launching activity weakly so
 * that result dialogs can be shown on it. An unlock request starts from either the button or an
 * optional countdown, and both paths share the rewardHandled flag. UnlockRequestCallback builds a
 * result from the ad's reward info, which a wallet query may add to. When the ad flow ends, it
 * shows a result dialog, notifies DramaUnlocker's callback and finishes the activity.
 */
package com.bytedance.ug.sdk.alvenix.impl.drama

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.drama.DramaUnlocker
import app.drama.DramaUnlockResult
import app.popup.PopupTracker
import app.popup.RewardResultDialog
import app.reward.task.RewardApi
import app.ixdatra.timer.TickCountdown
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.alvenix.impl.dialog.CommonRewardListView
import com.alralin.nounsdk.noun_lite.R
import ad.reward.CommonAdLoader
import ad.reward.ExtendedRewardListener
import ads.manager.AlveNixConfigManager
import java.lang.ref.WeakReference
import org.json.JSONObject

class DramaUnlockDialogActivity : BaseActivity() {

    /**
     * Used as the amount of the leading "drama" reward in onRewardInfo. It is read from the Intent
     * in onCreate and defaults to 0.
     */
    var dramaCount: Int = 0
        private set

    /**
     * When true, onRewardInfo keeps only the drama reward and drops the reward_list entries from
     * the ad data.
     */
    var disableReward: Boolean = false
        private set



    /**
     * Set from the "model" extra in onCreate, and reading it earlier throws.
     */
    lateinit var model: DramaUnlockDetail

    lateinit var contentView: CommonDialogView

    /**
     * Non-null only while a countdown is configured and has not been cancelled by requestUnlock or
     * finish.
     */
    private var countDownTimer: TickCountdown? = null

    /**
     * 事件点击防抖标记
     */
    private var rewardHandled = false

    companion object {

        /**
         * Held weakly so the static field does not keep the launching activity alive. Result
         * dialogs go there because this activity finishes right after showing them.
         */
        private var activityRef: WeakReference<Activity>? = null

        fun start(
            context: Activity,
            detail: DramaUnlockDetail,
            dramaCount: Int,
            disableReward: Boolean
        ) {
            activityRef = WeakReference(context)
            context.startActivity(Intent(context, DramaUnlockDialogActivity::class.java).apply {
                putExtra("dramaCount", dramaCount)
                putExtra("disableReward",disableReward)
                putExtra("model", detail)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    /**
     * Cancels the countdown first so its finish callback cannot start a second request while the
     * ad loads. The loading indicator shown here is dismissed in onRewardFailed.
     */
    private fun requestUnlock() {
        countDownTimer?.cancel()
        countDownTimer = null
        AlveNixConfigManager.getInstance().showLoading(this, "广告加载中...")

        val adRequest = CommonAdLoader.ExcitingVideoAdRequest(model.rit, model.taskKey)
        CommonAdLoader.loadExcitingVideo(this, adRequest, model.taskKey, null, true, UnlockRequestCallback(this), false)
    }

    /**
     * Handles the events of one unlock request: onRewardInfo fills result, WalletBalanceCallback
     * may add currentRewardData to it, and onAllRewardsFinished uses it.
     */
    class UnlockRequestCallback(private val activity: DramaUnlockDialogActivity) : ExtendedRewardListener() {


        /**
         * Stays null until onRewardInfo runs. onAllRewardsFinished treats null as the case that
         * shows a fallback dialog with the model's first reward.
         */
        var result: DramaUnlockResult? = null

        override fun onRewardFailed(retry: Boolean, data: JSONObject?) {
            super.onRewardFailed(retry, data)
            AlveNixConfigManager.getInstance().dismissLoading()
        }

        override fun onAllRewardsFinished(showAd: Boolean, haveReward: Boolean) {
            super.onAllRewardsFinished(showAd, haveReward)
            // Reset before the showAd check, so the button works again even when no ad was shown
            // and the dialog stays open.
            activity.rewardHandled = false

            if (!showAd) {
                PopupTracker.reportPopupShow("drama_unlock_popup")
            } else {

                // With reward info, the dialog lists the built rewards and any wallet data.
                // Without it, only the first reward from the model is shown.
                if (result != null) {
                    result?.let {
                        it.rewardList?.let {
                            val resultActivity = activityRef?.get()
                            if (resultActivity != null) {
                                RewardResultDialog(
                                    resultActivity, it, true, result?.currentRewardData
                                ).show()
                            }
                        }

                        // Success is reported even if rewardList is null or the launching activity
                        // is gone.
                        DramaUnlocker.instance?.callback?.onSuccess(null, null)
                    }
                    activity.finish()
                } else {
                    val resultActivity = activityRef?.get()
                    if (resultActivity != null) {
                        RewardResultDialog(
                            resultActivity,
                            activity.model.rewardList.take(1),
                            false
                        ).show()
                    }
                    DramaUnlocker.instance?.callback?.onSuccess(null, null)
                    activity.finish()

                }
            }
        }

        override fun onRewardInfo(haveReward: Boolean, data: JSONObject?) {
            super.onRewardInfo(haveReward, data)

            // For example, dramaCount 1 and reward_list [{type:"coin",amount:100}] give [drama 1,
            // coin 100]. With disableReward set, only [drama 1] remains. Missing keys take the
            // optString/optInt defaults.
            val rewards = mutableListOf(Reward(rewardType = "drama", rewardAmount = activity.dramaCount)).apply {
                if (activity.disableReward) return@apply
                data?.optJSONArray("reward_list")?.let {
                    for (i in 0 until it.length()) {
                        // The cast throws if an element is not a JSON object.
                        val jsonObject = it[i] as JSONObject
                        add(
                            Reward(
                                rewardType = jsonObject.optString("type"),
                                rewardAmount = jsonObject.optInt("amount")
                            )
                        )
                    }
                }
            }

            val rewardData = RewardApi.parseRewardData(data)
            result = DramaUnlockResult(rewards, rewardData)

            // 奖励数据缺失时查询钱包补全
            if (rewardData == null) {
                val walletService = ServiceManager.getInstance().getService(IWalletService::class.java)
                // If the wallet answers after onAllRewardsFinished has read result, its data is
                // not shown.
                walletService.queryWallet(WalletBalanceCallback(this))
            }
        }



        /**
         * Replaces result with a copy that carries the wallet data. Nothing changes when result or
         * data is null, and failures are ignored.
         */
        class WalletBalanceCallback(private val requestCallback: UnlockRequestCallback) : IGetRewardOneTimeCallback {

            override fun onSuccess(data: CurrentRewardData?) {
                if (data != null) {
                    requestCallback.result = requestCallback.result?.copy(currentRewardData = data)
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {

            }

        }

    }


    override fun finish() {
        super.finish()
        // Stops the countdown once the activity is finishing, so a later tick cannot call
        // requestUnlock.
        countDownTimer?.cancel()
        countDownTimer = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lays the dialog out at full screen behind a translucent status bar.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Throws if the activity was started without the model extra.
        model = intent.getParcelableExtra("model")!!
        dramaCount = intent.getIntExtra("dramaCount", 0)
        disableReward = intent.getBooleanExtra("disableReward", false)

        contentView = CommonDialogView(this, "DramaUnlockDialog", model.expressRit).apply {
            setTopTitle("看广告解锁短剧")
            // More than one reward means there are extras beyond the unlock itself, so a different
            // title is shown.
            if (model.rewardList.size > 1) {
                setTitle("解锁短剧+额外惊喜奖励")
            } else {
                setTitle("解锁短剧")
            }
            setBtnText("解锁短剧")
            setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon)
            setTopDrawable(R.drawable.alvenix_dialog_top_bg_video)
            setHint("仅支持按观看顺序解锁")
            setBtnOnClickListener {
                // The first tap or countdown finish wins until onAllRewardsFinished resets the
                // flag.
                if (!rewardHandled) {
                    rewardHandled = true
                    requestUnlock()
                    PopupTracker.reportPopupClick("drama_unlock_popup", "main_btn")
                }
            }
            setCloseClickListener {
                // Close is ignored while a request is in flight. Otherwise the caller's onFail is
                // told the user cancelled.
                if (!rewardHandled) {
                    finish()
                    DramaUnlocker.instance?.callback?.onFail(
                        73003,"user cancel"
                    )
                    PopupTracker.reportPopupClick("drama_unlock_popup", "close")
                }
            }
            setContent(CommonRewardListView(this@DramaUnlockDialogActivity).apply {
                setupItems(model.rewardList)
            })


            // The countdown is in seconds: rewardCountdown 5 gives a 5000 ms timer that ticks
            // every 1000 ms. When it ends, it starts the unlock unless the user already tapped.
            if (model.rewardCountdown != 0) {
                countDownTimer = TickCountdown(
                    totalTimeInMillis = model.rewardCountdown * 1000L,
                    intervalInMillis = 1000L,
                    onTickCallback = {
                        contentView.setCountDown(it)
                    },
                    onFinishCallback = {

                        if (!rewardHandled) {
                            rewardHandled = true
                            requestUnlock()
                            PopupTracker.reportPopupClick(
                                "drama_unlock_popup",
                                "main_btn_autoad"
                            )
                        }
                    }
                )
                countDownTimer?.start()
            }

            showExpressAd()
        }
        setContentView(contentView)

        PopupTracker.reportPopupShow("drama_unlock_popup")

        // Starts a separate ad load whose result callbacks are both empty, independent of the
        // CommonAdLoader request in requestUnlock.
        AlveNixConfigManager.getInstance().loadExcitingVideoAd(
            this,
            model.rit,
            JSONObject(),
            object : IRewardVideoAdCallback {
                override fun onRewardSuccess(rewardData: RewardData) {


                }

                override fun onRewardFail(errCode: Int, errMsg: String?, errInnerCode: Int) {

                }
            }
        )
    }

    /**
     * Back is consumed, so the dialog closes only through the close button or the unlock flow.
     */
    override fun onBackPressed() {
    }

    override fun onPause() {
        super.onPause()
        // Paused and resumed with the activity, so the countdown does not run out while the dialog
        // is hidden.
        countDownTimer?.pause()
    }

    override fun onResume() {
        super.onResume()
        countDownTimer?.resume()
    }
}
