/*
 * Shows the red-packet "done" dialog as its own activity and sends the user's choice on to the
 * current red packet's callback held in RedManager.sCurRedPacket. The companion starter puts a
 * RedPacketModel into the intent, and onCreate reads it back and builds the view through
 * DoneDialogFactory. setupDialog then wires the open button by the model's canWithdraw and
 * takeCashType flags: direct cash withdrawal, a rewarded ad before withdrawal, or bindOpenButton's
 * optional bonus ad or plain OK. The ad and withdraw paths finish the activity and call onDismiss
 * before any follow-up result screen is opened, and every exit path reports onEnd with an
 * EndStatus.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.Toast
import app.adcache.SettingsManager
import app.dialog.done.DoneDialogFactory
import app.dialog.done.DoneDialogView
import app.redpacket.log.RedPacketLogHelper
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawResp
import app.withdraw.WithdrawType
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import sdk.reward.app.core.util.StackTraceHelper
import ad.reward.CommonAdLoader
import ad.reward.ExtendedRewardListener
import ad.reward.RewardListener
import app.withdraw2.canInspireAd
import app.withdraw2.canWithdraw
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel
import app.reward.TakeCashType
import app.redpacket2.MoneyFormatter
import org.json.JSONObject

class RedPacketDoneDialogActivity : BaseActivity() {

    /**
     * Created in setupDialog; stays null if the factory returns nothing, and every later access is
     * null-safe.
     */
    private var dialogView: DoneDialogView? = null
    /**
     * Set by setupDialog and read again by the ad callbacks, which take it from this field rather
     * than from a captured parameter.
     */
    private var model: RedPacketModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_alvenix_dialog_red_done)
        setFinishOnTouchOutside(false)
        // Portrait is forced only below Android O; from O on the orientation is left as declared
        // elsewhere.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val intent = intent
        // Becomes true only when the intent carries a model and the current red packet has a
        // callback; a missing intent, extra or callback all lead to STATUS_UNKNOWN and finish.
        var isShowSuccess = false
        if (intent != null) {
            val modelParcelable = intent.getParcelableExtra<RedPacketModel?>(MODEL)
            if (modelParcelable != null) {
                setupDialog(modelParcelable)
                // 没有回调时同样结束页面
                RedManager.sCurRedPacket?.callback?.let {
                    it.onShow(DialogType.RED_DONE)
                    isShowSuccess = true
                }
            }
        }

        if (!isShowSuccess) {
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            finish()
        }
    }

    private fun setupDialog(model: RedPacketModel) {
        this.model = model
        dialogView = DoneDialogFactory.createDoneDialog(model, this)
        val doneView = dialogView ?: return
        // Inserted at index 0 so it is the first child of the root and is drawn beneath any
        // children the layout already declares.
        findViewById<FrameLayout>(R.id.root)?.addView(doneView.view, 0)
        doneView.bindModel(model)

        Logger.d(TAG, "model.canWithdraw = ${model.canWithdraw}, model taskCashType = ${model.takeCashType}")
        // Branches are checked in order: coin or app withdrawal, then ad-watch withdrawal, then
        // direct withdrawal, then no withdrawal at all. A model with canWithdraw true but any
        // other takeCashType matches none of them, so no open-button listener is set here.
        if (model.canWithdraw && (model.takeCashType == TakeCashType.coinWithdraw || model.takeCashType == TakeCashType.appWithdraw)) {
            AlveNixConfigManager.getInstance().onAppLogEvent("withdraw_new_redpack_show", JSONObject().apply {
                // Tags the event "coin" only when alveNixSource is exactly true; false or a
                // missing red packet both give "app".
                put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
            })

            // 现金,金币体现
            dialogView?.openView?.setOnClickListener {
                AlveNixConfigManager.getInstance().onAppLogEvent("withdraw_new_redpack_click", JSONObject().apply {
                    put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
                })

                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "withdraw")
                Logger.d(RedManager.TAG, "done click withdraw")
                // Finished before takeCashOut runs, which is why takeCashOut's success path starts
                // the next screen from the config manager's context.
                finish()
                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                takeCashOut(model)
            }
        } else if (model.canWithdraw && model.takeCashType == TakeCashType.adWatch) {
            // 看广告后提现
            Logger.d(TAG, "start ad video, takeCashRit = ${model.takeCashRit}")
            // A takeCashRit of 0 means there is no ad slot to play, so the model falls back to
            // bindOpenButton.
            if (model.takeCashRit != 0) {
                reportAdAgainShow()

                // Preloads the reward ad as soon as the dialog is shown, before the user taps.
                loadRewardAd(model, true)

                dialogView?.openView?.setOnClickListener {
                    reportAdAgainClick()

                    RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ad")

                    RedManager.sCurRedPacket?.configProvider?.loadAd(this, CommonAdLoader.ExcitingVideoAdRequest(model.takeCashRit.toString(), "newbie_redpack"),
                            object : RewardListener() {
                                override fun onRewardFailed(isRewardValid: Boolean, extraData: JSONObject?) {
                                    finish()
                                    RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)

                                    // isRewardValid decides the outcome: true sends the user on to
                                    // cash withdrawal, false ends the flow as if the ad was
                                    // closed.
                                    if (isRewardValid) {
                                        Logger.d(TAG, "Watching ad video success, goto take cash.")

                                        // Reads the activity's field, not the listener's, because
                                        // inside this object a bare name would resolve against the
                                        // listener.
                                        takeCashOut(this@RedPacketDoneDialogActivity.model)
                                    } else {
                                        Logger.d(TAG, "Watching ad video: close ad.")
                                        RedManager.sCurRedPacket?.callback
                                                ?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD)
                                    }
                                }
                            })
                }
            } else {
                // Reached when the ad-watch type has no takeCashRit, so the user gets the bonus-ad
                // or plain OK button instead.
                bindOpenButton(model)
            }
        } else if (model.takeCashType == TakeCashType.directWithdraw) {
            // 直接提现
            bindOpenButton(model)
        } else if (!model.canWithdraw) {
            // With canWithdraw false, directWithdraw is still matched by the branch above, so this
            // covers every other takeCashType.
            bindOpenButton(model)
        }

        // The close button always ends the flow as a user cancel, whichever open-button branch was
        // taken.
        dialogView?.closeView?.setOnClickListener {
            RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_DONE)
            finish()
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
            RedManager.sCurRedPacket?.callback
                    ?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_USER_CANCEL)
        }

        // A close type of 0 disables the countdown; any other value starts it, and only type 1
        // passes true as the second argument.
        if (SettingsManager.getDialogCloseType() != 0) {
            dialogView?.closeView?.startCountDown(SettingsManager.getDialogCloseCountDown(), SettingsManager.getDialogCloseType() == 1)
        }
    }

    /**
     * isTakeCashRit picks the ad slot: true uses takeCashRit for the withdraw ad, false uses adRit
     * for the bonus ad; the id is passed as its decimal string.
     */
    private fun loadRewardAd(model: RedPacketModel, isTakeCashRit: Boolean) {
        val listener = RewardAdCallback()
        AlveNixConfigManager.getInstance().loadExcitingVideoAd(this,
                (if (isTakeCashRit) model.takeCashRit else model.adRit).toString(), JSONObject(),
                listener)
    }

    private fun bindOpenButton(model: RedPacketModel) {
        // Called before the button is wired, on both the bonus-ad and the plain OK branch.
        dialogView?.dismiss()

        // canInspireAd decides between a rewarded bonus ad and a plain OK that closes the flow
        // with STATUS_REWARD_SUCCESS_CLICK_OK.
        if (model.canInspireAd()) {
            reportAdAgainShow()

            loadRewardAd(model, false)

            dialogView?.openView?.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ad")

                reportAdAgainClick()

                RedManager.sCurRedPacket?.configProvider
                        ?.loadRewardAd(this,
                                CommonAdLoader.ExcitingVideoAdRequest(model.adRit.toString(), "newbie_redpack"),
                                this@RedPacketDoneDialogActivity.model!!.adTaskKey, mutableMapOf<String, String>().apply {
                            if (RedManager.sCurRedPacket?.alveNixSource == true) {
                                this["alralin_alvenix_source"] = "1"
                            }
                        }, true, object : ExtendedRewardListener() {

                    // Filled by onRewardInfo and read in onRewardFailed. If onRewardInfo never
                    // runs or gets null extraData, it stays null and no result dialog is shown.
                    private var rewardResult: RedPacketRewardResult? = null

                    override fun onRewardInfo(isRewardValid: Boolean, extraData: JSONObject?) {
                        super.onRewardInfo(isRewardValid, extraData)
                        if (extraData == null) {
                            return
                        }
                        // A result is stored even when task_done_popup is absent; it then keeps
                        // its defaults, so its taskStrategyType won't match 1 unless the default
                        // is 1.
                        val result = RedPacketRewardResult()
                        val rewardPopupObj = extraData.optJSONObject("task_done_popup")
                        if (rewardPopupObj != null) {
                            result.currentAmount = rewardPopupObj.optInt("amount")
                            result.rewardType = rewardPopupObj.optString("reward_type")
                            result.displayBtn = rewardPopupObj.optString("display_btn")
                            result.displayUnit = rewardPopupObj.optString("display_unit")
                            result.displayTitleFirst =
                                    rewardPopupObj.optString("display_title_first")
                            result.displayTitleSecond =
                                    rewardPopupObj.optString("display_title_second")
                            result.displayTitleThird =
                                    rewardPopupObj.optString("display_title_third")
                            result.taskStrategyType = rewardPopupObj.optInt("task_strategy_type")

                            // Amounts summed over all entries: display values start at -1 so a
                            // real 0 can still override the plain value.
                            var displayGold = -1
                            var displayRmb = -1
                            var gold = 0
                            var rmb = 0

                            // Totals are written back to the model only when reward_data_list
                            // exists; without it the model's earlier amounts stay unchanged.
                            val rewardList = extraData.optJSONArray("reward_data_list")
                            if (rewardList != null) {
                                val size = rewardList.length()
                                for (index in 0 until size) {
                                    // Each entry adds its reward_type/reward_amount pair to the
                                    // running totals; a display_* value of 0 or more takes
                                    // precedence over the plain one, and -1 marks it as absent.
                                    val item = rewardList.optJSONObject(index) ?: continue
                                    // Example: entries gold 10, gold 5 and display_gold 0 give
                                    // gold 15 but displayGold 0, so realGold is 0. Two display_rmb
                                    // entries of 30 give max(-1,0)+30 = 30, then 30+30 = 60.
                                    // Unknown reward types are ignored.
                                    when (item.optString("reward_type")) {
                                        "gold" -> gold +=
                                                item.optInt("reward_amount")
                                        "rmb" -> rmb += item.optInt("reward_amount")
                                        "display_gold" -> displayGold = maxOf(displayGold, 0) +
                                                item.optInt("reward_amount")
                                        "display_rmb" -> displayRmb = maxOf(displayRmb, 0) +
                                                item.optInt("reward_amount")
                                    }
                                }

                                val realGold = if (displayGold >= 0) displayGold else gold
                                val realRmb = if (displayRmb >= 0) displayRmb else rmb

                                // The parameter is the same object stored in the field, so the
                                // updated totals are visible to later readers of this.model.
                                model.rewardTotalAmount = realRmb
                                model.rewardTotalGoldAmount = realGold
                            }
                        }
                        rewardResult = result
                    }

                    override fun onRewardFailed(isRewardValid: Boolean, extraData: JSONObject?) {
                        super.onRewardFailed(isRewardValid, extraData)

                        finish()
                        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)

                        // Only a stored result with taskStrategyType 1 opens the result screen; in
                        // every other case the flow ends with STATUS_REWARD_SUCCESS_CLICK_AD.
                        val result = rewardResult?.takeIf { it.taskStrategyType == 1 }

                        if (result != null) {
                            // Returns without calling onEnd, leaving the end of the flow to the
                            // result activity.
                            RedPacketResultDialogActivity.startActivity(this@RedPacketDoneDialogActivity, result)
                            return
                        }

                        RedManager.sCurRedPacket?.callback
                                ?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_CLICK_AD)
                    }
                })
            }
        } else {
            dialogView?.openView?.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_DONE, "ok")
                finish()
                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_DONE)
                RedManager.sCurRedPacket?.callback
                        ?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_CLICK_OK)
            }
        }
    }

    private fun reportAdAgainShow() {
        // Both report helpers tag the event with task_name newbie_redpack; show is sent when an ad
        // button is offered and click when it is tapped.
        val params = JSONObject()
        params.put("task_name", "newbie_redpack")
        AlveNixConfigManager.getInstance().onAppLogEvent("inspire_ad_again_show", params)
    }

    private fun reportAdAgainClick() {
        val params = JSONObject()
        params.put("task_name", "newbie_redpack")
        AlveNixConfigManager.getInstance().onAppLogEvent("inspire_ad_again_click", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the close button's countdown when the activity is destroyed, whichever way it was
        // closed.
        dialogView?.closeView?.reset()
    }

    private fun openSchemaPage() {
        // Used only after a failed withdrawal, opening page type 9 with the title and status bars
        // hidden and the schema left unencoded.
        AlveNixSdk.getInstance().tryOpenSchema(this,
                SchemaModel.Builder().setPageType(9)
                        .setHideBar(true)
                        .setHideStatusBar(true)
                        .setNeedEncode(false)
                        .build())
    }

    private fun takeCashOut(model: RedPacketModel?) {
        // A null model, possible only if the field was never set, is logged with its stack trace
        // and returns without reporting onEnd.
        if (model == null) {
            Logger.d(TAG, "mode is null.\n stacktrace = ${StackTraceHelper.getStackTraceString()}")
             return
        }
        Logger.d(TAG, "takingCashOut: first type = ${model.withdrawTaskKey0}, amount = ${model.withdrawAmount0}, " +
                "second type = ${model.withdrawTaskKey1}, amount = ${model.withdrawAmount1}")

        RedPacketLogHelper.logWithdrawStart()

        // 发出接口请求，同时loading
        RedManager.sCurRedPacket?.rewardHelper?.also {
            val firstTypeRequest = WithdrawRequest(this@RedPacketDoneDialogActivity,
                    MoneyFormatter.getWithDrawType(model.withdrawTaskKey0),
                    model.withdrawAmount0,
                    model.withdrawTaskKey0,
                    mutableMapOf<String, String>().apply {
                        if (RedManager.sCurRedPacket?.alveNixSource == true) {
                            this["alralin_alvenix_source"] = "1";
                        }
                    },
                    "RED_PACKET")
            val subType = model.withdrawTaskKey1
            // The second request is built only when withdrawTaskKey1 is non-empty; otherwise null
            // is passed and a single withdrawal is made.
            val secondTypeRequest = if (subType.isNullOrEmpty()) null else WithdrawRequest(this@RedPacketDoneDialogActivity,
                    MoneyFormatter.getWithDrawType(model.withdrawTaskKey1),
                    model.withdrawAmount1,
                    model.withdrawTaskKey1,
                    mutableMapOf<String, String>().apply {
                        if (RedManager.sCurRedPacket?.alveNixSource == true) {
                            this["alralin_alvenix_source"] = "1";
                        }
                    },
                    "RED_PACKET")

            it.withdraw(firstTypeRequest, secondTypeRequest, object : WithdrawCallback {
                override fun onSuccess(resp: WithdrawResp) {
                    Logger.d(TAG, "withdraw success, $resp")
                    RedPacketLogHelper.logWithdrawEnd(0)
                    // Both callers finish this activity before takeCashOut runs, so the result
                    // screen is started from the config manager's context with the amount and type
                    // the server returned.
                    WithDrawResultDialogActivity.startActivity(AlveNixConfigManager.getInstance().context, resp.cashAmount, resp.type)
                }

                override fun onFail(errorCode: Int, msg: String) {
                    // The error code is logged, the flow ends as a failed withdrawal, and the
                    // schema page is opened for the user.
                    RedPacketLogHelper.logWithdrawEnd(errorCode)
                    RedManager.sCurRedPacket?.callback
                            ?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_FAIL)
                    openSchemaPage()
                }

                override fun onCancel() {
                }
            })
        }

        // The progress toast appears right after the request is sent, only for the ad-watch flow
        // with a WX first withdrawal type, and does not wait for the result.
        if (model.takeCashType == TakeCashType.adWatch
                && MoneyFormatter.getWithDrawType(model.withdrawTaskKey0) == WithdrawType.WX) {
            val layoutInflater = LayoutInflater.from(this@RedPacketDoneDialogActivity)
            val toast = Toast(this@RedPacketDoneDialogActivity)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view = layoutInflater.inflate(R.layout.alvenix_indeterminate_progress_toast, null)
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
    }

    // 将返回键屏蔽
    override fun onBackPressed() {
    }

    companion object {
        private const val TAG = "RedPacketDoneDialogActivity"
        /**
         * The intent extra key shared by startActivity, which writes the model, and onCreate,
         * which reads it back.
         */
        private const val MODEL = "model"

        fun startActivity(context: Context, model: RedPacketModel) {
            try {
                val intent = Intent(context, RedPacketDoneDialogActivity::class.java)
                intent.putExtra(MODEL, model)
                // NEW_TASK lets a context that is not an activity, such as an application context,
                // start this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (t: Throwable) {
                // If the launch throws, the flow is ended with STATUS_UNKNOWN, so the callback
                // still gets an onEnd.
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }
}
