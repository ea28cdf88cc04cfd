/*
 * Drives a reward-ad pendant for a WxTaskDetail on top of AdProcessPendantView. setTaskDetail must
 * supply the detail first; until then, preloading and reward launches do nothing. receiveReward
 * starts AdRewardLauncher and also triggers a one-time preload of an exciting video ad for the
 * detail's rit. A second path to that preload is an enabled SwitchConfig event from EventBus while
 * the model is Available. The view listens to the bus only between attach and detach.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.task.ProcessModel
import com.alralin.nounsdk.proguard.task.WxTaskDetail
import ad.reward.callback.AdRewardLauncher
import ad.reward.callback.RewardCallback
import ad.reward.dialog.NotEnoughAdDialog
import app.auth.token.SwitchConfig
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import ads.manager.AlveNixConfigManager
import org.json.JSONObject

class WxPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val config: WxPendantConfig
) : AdProcessPendantView(context, attrs, defStyleAttr, defStyleRes), BusListener {
    /**
     * Stays null until setTaskDetail is called; preloadAd and receiveReward both return early
     * while it is null.
     */
    var mTaskDetail: WxTaskDetail? = null
    /**
     * Set only after an activity is found and the load is issued, and never cleared, so each view
     * instance preloads at most once.
     */
    private var preloadStarted = false
    override fun getPendantName(): String {
        return "turntable"
    }

    override fun isReadyToReceive(): Boolean {
        return true
    }

    private fun preloadAd() {
        // Checks the one-time flag and the config switch before anything else, so repeated events
        // cost nothing after the first preload.
        if (preloadStarted || !config.adPreloadEnable) return

        val rit = mTaskDetail?.rit ?: return
        // If the context does not resolve to an activity, preloadStarted stays false and a later
        // call can try again.
        ContextUtils.getActivity(context)?.let {
            Logger.i("wx pendant preload ad $rit")
            preloadStarted = true
            AlveNixConfigManager.getInstance()
                .loadExcitingVideoAd(it, rit, JSONObject(), EmptyRewardVideoAdCallback())
        }
    }

    override fun onEvent(event: BusEvent?) {
        // Ignores every other event type, and a SwitchConfig whose isEnabled is false; the preload
        // also needs the model status to be Available.
        if (event is SwitchConfig && event.isEnabled) {
            if (mModel?.status == ProcessModel.Status.Available) {
                preloadAd()
            }
        }
    }

    override fun applyIcon(iv: ImageView) {
        iv.setImageDrawable(context.getDrawable(R.drawable.alralin_pendant_icon_wx))
    }

    override fun getIconMarginInPix(): Int {
        return UIUtils.dip2Px(context, -5f).toInt()
    }

    override fun getPendantLogExtra(): JSONObject? {
        return JSONObject().apply {
            put("show_page", config.enterFrom)
        }
    }

    /**
     * Blocks re-entry while a launch is running; only onEnd clears it.
     */
    private var isRewarding: Boolean = false
    override fun receiveReward() {
        if (isRewarding) return
        // If mTaskDetail is null, nothing is launched and isRewarding stays false.
        mTaskDetail?.let {
            isRewarding = true
            // Calling this before the launch is harmless: preloadAd returns at once if it already
            // ran or is disabled.
            preloadAd()
            AdRewardLauncher.launch(context, it, false, object :
                RewardCallback {
                // Any end code, success or failure, clears the flag so the next receiveReward can
                // launch again.
                override fun onEnd(code: Int, response: JSONObject?) {
                    isRewarding = false
                }
            })
        }
    }

    override fun showNeedMoreDialog() {
        // Remaining count is actionTimes minus times, for example 5 - 3 = 2; the !! throws if
        // mModel is null.
        val wxStepCount = mModel!!.actionTimes - mModel!!.times
        val vStr = mModel!!.maxRewardTimes.toString()
        val verifyDialog = NotEnoughAdDialog(context, wxStepCount, vStr, false)
        verifyDialog.show()
    }

    fun setTaskDetail(detail: WxTaskDetail) {
        mTaskDetail = detail
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering here and unregistering on detach keeps onEvent limited to the time the view
        // is attached.
        EventBus.instance.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.instance.unregister(this)
    }

    /**
     * Passed to the preload call, so reward success and failure there are both discarded.
     */
    class EmptyRewardVideoAdCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {

        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        }

    }
}
