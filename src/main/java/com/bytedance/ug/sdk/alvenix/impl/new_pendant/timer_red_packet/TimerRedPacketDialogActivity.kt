/*
 * Shows a full-screen reward dialog for a timer red packet task, built from the task model that
 * `start` passes in the intent. A tap on the main button, or the end of the optional countdown,
 * loads a rewarded video ad. The rewardPending flag makes sure only one load starts while a
 * request is in flight. The ad listener parses the server reward info into a TimerTaskRewardModel
 * and posts a TimerProgressModel on the event bus. When all rewards finish, it shows a result
 * dialog over the launching activity and closes this one.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_red_packet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.UserLevel
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.impl.dialog.CommonDialogView
import com.bytedance.ug.sdk.alvenix.impl.dialog.CommonRewardListView
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant.IxdaTraTimerTask
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import i.g.a.c.bus.EventBus
import ad.reward.CommonAdLoader
import ad.reward.ExtendedRewardListener
import app.ixdatra.timer.TickCountdown
import app.ixdatra.timer.TimerProgressModel
import app.ixdatra.timer.TimerSwitchModel
import app.ixdatra.timer.TimerTaskRewardModel
import app.popup.PopupTracker
import app.popup.RewardResultDialog
import java.lang.ref.WeakReference
import org.json.JSONObject

class TimerRedPacketDialogActivity : BaseActivity() {

    companion object {

        /**
         * Held weakly so this static field does not keep the launching activity alive. The result
         * dialog is shown on that activity because this one finishes at the same moment.
         */
        private var activityRef: WeakReference<Activity>? = null

        /**
         * Use this instead of a plain intent, because onCreate force-unwraps the "model" extra and
         * throws when it is missing.
         */
        fun start(context: Activity, detail: IxdaTraTimerTask) {
            activityRef = WeakReference(context)
            val intent = Intent(context, TimerRedPacketDialogActivity::class.java)
            intent.putExtra("model", detail)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    lateinit var model: IxdaTraTimerTask

    lateinit var contentView: CommonDialogView

    /**
     * Null when the task has no countdown or once a reward request has started, so the lifecycle
     * calls on it do nothing.
     */
    private var countDown: TickCountdown? = null

    /**
     * Shared by the button and the countdown finish callback so that only one of them starts a
     * load. It is cleared in onAllRewardsFinished.
     */
    private var rewardPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the dialog draw behind the status bar and cover the whole screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Throws a NullPointerException when the extra is absent.
        model = intent?.getParcelableExtra<IxdaTraTimerTask>("model")!!

        contentView = CommonDialogView(this, "TimerRedPacketDialog", model.expressRit)
        contentView.setTopDrawable(R.drawable.alralin_timer_red_packet_gift)
        contentView.setTopTitle("追剧礼包")
        contentView.setTitle("恭喜获得追剧礼包")
        contentView.setBtnText("领取奖励")
        contentView.setBtnIcon(R.drawable.alralin_timer_red_packet_tv_icon)

        contentView.setCloseClickListener {
            PopupTracker.reportPopupClick("time", "close")
            finish()
            Logger.d("TimerRedPacketDialogActivity", "TimerRedPacketActivity close onClick.")
        }

        contentView.setBtnOnClickListener {
            // Repeated taps are dropped while a request is pending.
            if (rewardPending) return@setBtnOnClickListener
            rewardPending = true
            requestReward()
            PopupTracker.reportPopupClick("time", "main_btn")
        }

        // Zero means the task has no countdown. For example, a value of 15 gives a countdown of
        // 15000 ms that ticks once per second.
        val adDuration = model.rewardCountdown.takeIf { it != 0 }

        if (adDuration != null) {
            countDown = TickCountdown(
                totalTimeInMillis = adDuration.toLong() * 1000,
                intervalInMillis = 1000,
                onTickCallback = { millisUntilFinished ->
                    contentView.setCountDown(millisUntilFinished)
                },
                onFinishCallback = {
                    // when the countdown runs out the reward is requested automatically
                    if (!rewardPending) {
                        rewardPending = true
                        requestReward()
                        PopupTracker.reportPopupClick("time", "main_btn_autoad")
                    }
                }
            )
            countDown?.start()
        }

        // Lists the maximum exp and cash the task can give, before any ad is watched.
        val rewardSummary = CommonRewardListView(this)
        rewardSummary.setupItems(
            listOf(
                Reward("exp", model.availableMaxExp),
                Reward("rmb", model.availableCashMaxAmount)
            )
        )

        contentView.setContent(rewardSummary)
        contentView.showExpressAd()

        setContentView(contentView)

        PopupTracker.reportPopupShow("time")
    }

    private fun requestReward() {
        // The countdown is stopped and dropped first. This keeps its finish callback from starting
        // a second load, and keeps onResume from restarting it.
        countDown?.cancel()
        countDown = null
        val widget = "timer_redpack"
        val mark = "timer_redpack"
        val rit = model.adRit ?: ""
        val request = CommonAdLoader.ExcitingVideoAdRequest(rit, widget)
        CommonAdLoader.loadExcitingVideo(
            this,
            request,
            widget,
            null,
            true,
            object : ExtendedRewardListener() {
                // Filled in by onRewardInfo and read by onAllRewardsFinished. If it is still null
                // when rewards finish, the activity just closes with no result dialog.
                private var rewardResult: TimerTaskRewardModel? = null

                override fun onAllRewardsFinished(finishPlay: Boolean, received: Boolean) {
                    super.onAllRewardsFinished(finishPlay, received)
                    rewardPending = false
                    // The result dialog is shown only when reward info was parsed, its rewards
                    // list is non-null and the launching activity is still alive. finish runs on
                    // every path: the let block ends with finish and returns Unit, and the elvis
                    // branch covers a null result.
                    rewardResult?.let { result ->
                        result.rewards?.let { rewards ->
                            val activity = activityRef?.get()
                            if (activity != null) {
                                RewardResultDialog(
                                    activity = activity,
                                    rewards = rewards,
                                    showMoreBtn = true,
                                    rewardData = result.currentRewardData
                                ).show()
                            }
                        }
                        finish()
                    } ?: finish()
                }

                override fun onRewardFailed(finishPlay: Boolean, mErrorTip: JSONObject?) {
                    super.onRewardFailed(finishPlay, mErrorTip)
                }

                override fun onRewardInfo(success: Boolean, data: JSONObject?) {
                    super.onRewardInfo(success, data)
                    // A fresh model is built on each call, so a later reward-info callback
                    // replaces the earlier result entirely.
                    rewardResult = TimerTaskRewardModel()
                    rewardResult?.also {
                        val rewards = data?.optJSONArray("reward_list")?.let { ja ->
                            (0..<ja.length()).map { i ->
                                val jo = ja.get(i) as JSONObject
                                Reward(
                                    rewardType = jo.optString("type"),
                                    rewardAmount = jo.optInt("amount")
                                )
                            }
                        } ?: emptyList()
                        it.rewards = rewards
                        val timer = data?.optJSONObject(mark)
                        timer?.let { j ->
                            val total = j.optInt("action_times")
                            val times = j.optInt("times")
                            // For example, action_times 5 and times 2 leave 3 remaining tasks.
                            it.residualTaskCount = total - times
                            it.videoViewingDuration = j.optInt("interval")
                        }
                        // Both stay 0 when reward_data_list is absent.
                        var exp = 0
                        var cashExp = 0
                        data?.optJSONArray("reward_data_list")?.let { ja ->
                            var coin = 0
                            var cashCoin = 0
                            // The value -1 marks that no display entry was seen. For a list
                            // holding only gold 100 and rmb 50, the fallback below gives exp 100
                            // and cashExp 50. A display_gold entry of 120 would win over the gold
                            // amount.
                            exp = -1
                            cashExp = -1
                            (0..<ja.length()).forEach { i ->
                                val jo = ja.get(i) as? JSONObject ?: return@forEach
                                val type = jo.optString("reward_type")
                                when (type) {
                                    "gold" -> coin = jo.optInt("reward_amount")
                                    "rmb" -> cashCoin = jo.optInt("reward_amount")
                                    "display_gold" -> exp = jo.optInt("reward_amount")
                                    "display_rmb" -> cashExp = jo.optInt("reward_amount")
                                }
                            }
                            // display amounts fall back to the plain reward amounts
                            if (exp < 0) exp = coin
                            if (cashExp < 0) cashExp = cashCoin
                        }
                        val user = data?.optJSONObject("user_data")?.let { user ->
                            UserLevel.fromJson(user)
                        }
                        // The user level is null when the data has no user_data object.
                        it.currentRewardData = CurrentRewardData(exp, cashExp, user)
                    }
                    // Posted on every reward-info callback. When data is null or lacks the timer
                    // object, progress and total are both 0. progress carries the viewing interval
                    // and total carries the remaining task count.
                    EventBus.instance.post(TimerProgressModel().also {
                        it.progress = rewardResult?.videoViewingDuration ?: 0
                        it.total = rewardResult?.residualTaskCount ?: 0
                        Logger.d("TimerRedPacketDialogActivity", "send TaskUpdateEvent, videoViewingDuration = ${it.progress}, residualTaskCount = ${it.total}")
                    })
                }

                // Replaces the stored result directly, without the JSON parsing done in
                // onRewardInfo.
                fun setResult(result: TimerTaskRewardModel?) {
                    this.rewardResult = result
                }
            },
            false
        )
    }

    override fun finish() {
        // Every way of closing, whether the close button or the end of the reward flow, cancels
        // the countdown and posts a TimerSwitchModel with enabled set to true.
        super.finish()
        countDown?.cancel()
        countDown = null
        TimerSwitchModel().apply {
            enabled = true
        }.post()
    }

    override fun onResume() {
        super.onResume()
        // Pausing and resuming keep the countdown from running down while the dialog is hidden.
        // Both do nothing once countDown is null.
        countDown?.resume()
    }

    override fun onPause() {
        super.onPause()
        countDown?.pause()
    }

}
