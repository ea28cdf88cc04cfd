/*
 * Shows a multi-day cash sign-in card, fills it from the sign-in detail fetch, and turns a button
 * click into a reward claim. A click goes one of three ways: it asks for login, plays a rewarded
 * video, or requests the reward directly. A reward that carries a withdraw key then ends in a
 * WeChat-type withdrawal. Three fields are shared across callbacks: `loading` blocks repeated
 * clicks while a claim runs, `reward` holds the reward parsed from the video's callbacks until it
 * is withdrawn, and `adPreloaded` keeps the ad preload to one per view. While the view is
 * attached, account bus events reload the card.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.LogHelper
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.LogHelper.WidgetStatus
import com.bytedance.ug.sdk.alvenix.impl.wallet.dialog.WithDrawSuccessDialogActivity
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger

import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import ad.reward.CommonAdLoader
import app.pendant.api.PendantInfo
import app.pendant.signin.SignInDialog
import app.popup.RewardResultDialog
import app.reward.task.GetRewardRequest
import app.reward.task.RequestParser
import app.reward.task.RewardApi
import app.reward.task.RewardCallback
import app.signin.api.CashSignInApi
import app.signin.api.CashSignInCallback
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawResp
import app.withdraw.WithdrawService
import app.withdraw.WithdrawType
import pay.signin.CashSignInModel
import pay.signin.CashSignInReward
import account.binding.AccountPlugin
import i.g.a.c.bus.BusEvent
import i.g.a.c.bus.BusListener
import i.g.a.c.bus.EventBus
import ad.reward.ExtendedRewardListener

import com.alralin.nounsdk.noun_lite.R

import org.json.JSONObject

class CashSignInPendantView @JvmOverloads constructor(
    val config: CashSignInPendantConfig,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs), PendantInfo {
    /**
     * Set true when a click is accepted. It is cleared at the end of bindModel, on any load error,
     * on login failure and on a null reward result, so a click that ends in loadData is released
     * only when the reload binds or fails.
     */
    private var loading = false
    /**
     * Written by onRewardInfo during a rewarded video and read when the video's rewards finish.
     * The only place that sets it back to null is a successful withdrawal.
     */
    private var reward: CashSignInReward? = null

    /**
     * Used as the pendant key in every show and click report this view sends.
     */
    override fun getPendantName(): String {
        return "7days_cash"
    }

    /**
     * The layout is inflated without a parent so that the params given here take effect: full
     * width and content height.
     */
    init {
        addView(
            LayoutInflater.from(context).inflate(R.layout.alvenix_cash_sign_in_fragment, null, false),
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

        )

    }

    // Every AccountPlugin event reloads the pendant. The listener is registered while the view
    // is attached to a window.
    private val accountListener = object : BusListener {
        override fun onEvent(event: BusEvent?) {
            when (event) {
                is AccountPlugin -> {
                    loadData()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.instance.register(accountListener)
    }

    override fun onDetachedFromWindow() {
        EventBus.instance.unregister(accountListener)
        super.onDetachedFromWindow()
    }

    /**
     * Maps completeStatus to a log status. Both 0 and 1 log as receive and 2 logs as done. The -1
     * sent for a click made during loading falls to ongoing.
     */
    private fun toWidgetStatus(i: Int): WidgetStatus {
        return when (i) {
            0 -> {
                WidgetStatus.receive
            }
            1 -> {
                WidgetStatus.receive
            }
            2 -> {
                WidgetStatus.done
            }
            else -> {
                WidgetStatus.ongoing
            }
        }
    }

    /**
     * Reports a click with the mapped status and the pendant's log extras.
     */
    private fun logWidgetStatus(i: Int) {
        val status = toWidgetStatus(i)
        LogHelper.reportClick(getPendantName(), status, getPendantLogExtra())
    }

    /**
     * On success the model goes to bindModel, which also clears loading. On any error loading is
     * cleared, and code -200 also hides the whole pendant.
     */
    fun loadData() {
        CashSignInApi.fetchSignInDetail(object : CashSignInCallback {
            override fun onSuccess(model: CashSignInModel) {
                bindModel(model)
            }

            override fun onError(code: Int, msg: String?) {
                if (code == -200) {
                    this@CashSignInPendantView.visibility = GONE
                }
                loading = false
            }

        })
    }

    /**
     * Each bind installs a new click listener that captures this model, so a click always acts on
     * the most recently bound data.
     */
    fun bindModel(model: CashSignInModel) {
        LogHelper.reportShow(getPendantName(), toWidgetStatus(model.completeStatus), getPendantLogExtra())
        findViewById<TextView>(R.id.btn).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {

                // A click that comes while a claim is still running is logged with status -1 and
                // then ignored.
                if (loading) {
                    logWidgetStatus(-1)
                    return
                } else {
                    logWidgetStatus(model.completeStatus)
                    loading = true
                }

                val configManager = AlveNixConfigManager.getInstance()
                // When not logged in, the click only starts login. Success reloads the card, and
                // that rebind clears loading; failure clears loading directly.
                if (!configManager.isLoggedIn) {
                    AlveNixConfigManager.getInstance().login(ContextUtils.getActivity(context), "", "", object : ILoginCallback {
                        override fun loginSuccess() {
                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                            loadData()
                        }

                        override fun loginFailed(errCode: Int, errMsg: String?) {
                            Toast.makeText(context, "请先完成登录~", Toast.LENGTH_SHORT).show()
                            loading = false
                        }

                    })
                } else {
                    // A pending claim (status 1) that has an ad unit plays a rewarded video first.
                    // Any other status, or a missing rit, requests the reward directly; for
                    // example, status 0 goes to doRequestReward.
                    if (model.rit != null && model.completeStatus == 1) {
                        ContextUtils.getActivity(context)?.let {
                            AlveNixConfigManager.getInstance().showLoading(it, "广告加载中...")
                        }
                        CommonAdLoader.loadExcitingVideo(
                            context, CommonAdLoader.ExcitingVideoAdRequest(
                                model.rit.toString(), "sp_cash_sign_in"), "sp_cash_sign_in", null,
                            true, object : ExtendedRewardListener() {
                                override fun onRewardInfo(isPreload: Boolean, extra: JSONObject?) {
                                    super.onRewardInfo(isPreload, extra)
                                    // An empty reward_list leaves the type and amount at their
                                    // defaults.
                                    extra?.let { reward = RewardParser().parse(it) }
                                }

                                // A reward parsed earlier in onRewardInfo is withdrawn. If none
                                // was parsed, a network toast is shown and the card is reloaded,
                                // and that reload clears loading.
                                override fun onAllRewardsFinished(
                                    isVideoValid: Boolean,
                                    isShownAdContainerAd: Boolean
                                ) {
                                    super.onAllRewardsFinished(isVideoValid, isShownAdContainerAd)
                                    reward?.let {
                                        withdrawReward(it)
                                    } ?: kotlin.run {
                                        AlveNixConfigManager.getInstance()
                                            .showToast(context, "网络不佳，请稍后重试")
                                        loadData()
                                    }

                                }


                                // Only the loading dialog opened before the video is dismissed
                                // here.
                                override fun onRewardFailed(
                                    isPreload: Boolean,
                                    extra: JSONObject?
                                ) {
                                    super.onRewardFailed(isPreload, extra)
                                    AlveNixConfigManager.getInstance().dismissLoading()
                                }
                            }

                        )
                    } else {
                        doRequestReward(model)
                    }
                }
            }
        })

        // The texts come straight from the title config. The icon falls back to the red-pack
        // drawable while the image loads or when it fails.
        val titleConfig = model.titleConfig

        findViewById<TextView>(R.id.title_text).text = titleConfig.titleText

        findViewById<TextView>(R.id.reward_text).text = titleConfig.rewardText

        findViewById<TextView>(R.id.desc_text).text = titleConfig.descText

        AlveNixConfigManager.getInstance().loadImage(titleConfig.rewardIcon, findViewById(R.id.reward_icon), context.getDrawable(R.drawable.alvenix_cash_sign_in_redpack))

        val parent = findViewById<LinearLayout?>(R.id.day_container)


        // The old rows are removed first so that a rebind doesn't append duplicates. Each day gets
        // a 1-based index plus today's value, and width 0 with weight 1 splits the row evenly;
        // with 7 days, each takes a seventh.
        parent?.run {
            removeAllViews()
            model.dayList.forEachIndexed { index, dayReward ->
                addView(
                    DayDetailView(context, null, 0, 0, index + 1, model.today, dayReward),
                    LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                )
            }
        }

        // A completed day dims the button. If today equals the day count, for example 7 of 7, it
        // reads as all done; otherwise it points to tomorrow.
        if (model.completeStatus == 2) {
            findViewById<TextView>(R.id.btn).alpha = 0.5f
            if (model.today == model.dayList.size) {
                findViewById<TextView>(R.id.btn).text = "全部完成"
            } else {
                findViewById<TextView>(R.id.btn).text = "明日可领"
            }

        } else {
            findViewById<TextView>(R.id.btn).alpha = 1f
            findViewById<TextView>(R.id.btn).text = "去领取"
        }

        // Clearing loading here ends any claim whose callbacks finished with loadData.
        loading = false

        requestLayout()

        // Preloads the video once per view, and only while a claim is pending with an ad unit and
        // the config allows it. The preload callback ignores its results.
        if (model.rit != null && model.completeStatus == 1 && config.enablePreloadAd && !adPreloaded) {
            adPreloaded = true
            Logger.i("cash signin preload ad")
            AlveNixConfigManager.getInstance().loadExcitingVideoAd(
                context, model.rit?.toString() ?: "", JSONObject(), PreloadAdCallback()
            )
        }
    }

    /**
     * Stays true for the life of this view, so later rebinds never preload again.
     */
    private var adPreloaded = false


    /**
     * A result with a non-blank withdraw key is withdrawn. Otherwise a reward dialog is shown if a
     * live activity exists, then the card reloads, and a null result just clears loading. Error 10
     * starts login; any other error shows SignInDialog with the status, message and code.
     */
    private fun doRequestReward(model: CashSignInModel) {
        RewardApi.getReward(GetRewardRequest("sp_cash_sign_in"), RewardParser(), object : RewardCallback<CashSignInReward> {

            override fun onSuccess(result: CashSignInReward?, rewardData: CurrentRewardData?) {
                result?.run {
                    if (!result.withdrawKey.isBlank()) {
                        withdrawReward(result)
                    } else {
                        ContextUtils.getActivity(context)?.assertActivity()?.let {
                            RewardResultDialog(it, listOf(Reward(result.rewardType, (result.rewardAmount))), true, rewardData, null).show()
                        }
                        loadData()
                    }
                } ?: kotlin.run {
                    loading = false
                }
            }

            override fun onError(code: Int, msg: String) {
                if (code == 10) {

                    AlveNixConfigManager.getInstance().login(ContextUtils.getActivity(context), "", "", object : ILoginCallback {
                        override fun loginSuccess() {
                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
                            loadData()
                        }

                        override fun loginFailed(errCode: Int, errMsg: String?) {
                            Toast.makeText(context, "请先完成登录~", Toast.LENGTH_SHORT).show()
                            loading = false
                        }

                    })
                } else {
                    SignInDialog(context, model.completeStatus, msg, code).show()
                    loading = false
                }
            }
        }
        )
    }

    /**
     * Shared by the direct reward request and the rewarded video's reward info, so both paths
     * build CashSignInReward the same way.
     */
    class RewardParser : RequestParser<CashSignInReward> {
        /**
         * Any parse failure gives null instead of throwing. Missing fields, and a missing or empty
         * reward_list, default to "" or 0.
         */
        override fun parse(jsonObject: JSONObject): CashSignInReward? {
            try {
                // Only the first entry of reward_list is read, and any further entries are
                // skipped.
                val type = jsonObject.optJSONArray("reward_list")?.optJSONObject(0)?.optString("type") ?: ""
                val amount = jsonObject.optJSONArray("reward_list")?.optJSONObject(0)?.optInt("amount") ?: 0
                // lucky_draw_result supplies the withdraw key and cash amount. When it is missing,
                // the key is "", so doRequestReward shows the reward dialog instead of
                // withdrawing.
                val taskKey = jsonObject.optJSONObject("lucky_draw_result")?.optString("task_key") ?: ""
                val cashAmount = jsonObject.optJSONObject("lucky_draw_result")?.optInt("cash_amount") ?: 0

                return CashSignInReward(rewardType = type, rewardAmount = amount, withdrawAmount = cashAmount, withdrawKey = taskKey)
            } catch (e: Throwable) {
                // ignore
            }
            return null
        }
    }

    /**
     * Returns null for a null, finishing or destroyed activity, so no dialog or withdrawal is
     * started on a dead window.
     */
    private fun Activity?.assertActivity(): Activity? {
        return this?.takeIf {
            !it.isDestroyed && !it.isFinishing
        }
    }

    /**
     * Used only for the preload, so both outcomes are dropped.
     */
    class PreloadAdCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        }

    }

    /**
     * The card reloads before the withdrawal starts, so it refreshes whatever the outcome. Without
     * a live activity nothing is withdrawn and the stored reward stays set. On failure a schema
     * page of type 15 opens; on success a result activity is started. Both paths then ask the
     * wallet to update, success clears the stored reward, and cancel does nothing.
     */
    fun withdrawReward(reward: CashSignInReward) {
        loadData()
        ContextUtils.getActivity(context)?.assertActivity()?.let { activity ->
            ServiceManager.getInstance()
                .getService(WithdrawService::class.java)
                .withdraw(WithdrawRequest(activity, WithdrawType.WX, reward.withdrawAmount, reward.withdrawKey, mapOf(), "sp_cash_sign_in"), null, object : WithdrawCallback {
                    override fun onCancel() {
                    }

                    override fun onFail(code: Int, msg: String) {
                        AlveNixSdk.getInstance().tryOpenSchema(
                            context, SchemaModel.Builder().setPageType(15).setHideBar(true).setHideStatusBar(true).setNeedEncode(false).build()
                        )
                        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                    }

                    override fun onSuccess(resp: WithdrawResp) {
                        WithDrawSuccessDialogActivity.startActivity(context, resp.cashAmount, resp.type)
                        ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
                        this@CashSignInPendantView.reward = null
                    }
                })
        }

    }
}
