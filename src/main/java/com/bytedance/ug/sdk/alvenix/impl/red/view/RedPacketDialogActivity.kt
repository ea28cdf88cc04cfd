/*
 * Shows a full-screen red packet popup for the current RedManager packet, plays a short sound, and
 * takes the user from opening it to a follow-up screen. onCreate reads a RedPopupModel from the
 * intent. bindModel builds the dialog view through RedDialogFactory and wires the close, open and
 * retain buttons. openRedPacket disables every button, runs an optional login, then calls
 * requestReward, whose reply leads to the done screen, an automatic withdrawal and its result
 * screen, or a failure status. Lifecycle events go to RedManager.sCurRedPacket's callback, read
 * afresh at each step and skipped when null.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.adcache.SettingsManager
import app.dialog.red.RedDialogFactory
import app.dialog.red.RedDialogView
import app.popup2.PopupApi
import app.redpacket.log.RedPacketLogHelper
import app.reward.task.RewardCallback
import app.withdraw.WithdrawCallback
import app.withdraw.WithdrawRequest
import app.withdraw.WithdrawResp
import app.withdraw.WithdrawType
import app.withdraw2.canWithdraw
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel
import app.redpacket2.MoneyFormatter
import app.reward.TakeCashType
import org.json.JSONObject

class RedPacketDialogActivity : BaseActivity() {

    private var dialogView: RedDialogView? = null

    /**
     * With back ignored, the activity closes only through its buttons, the reward flow, or a
     * missing model in onCreate.
     */
    override fun onBackPressed() {
        //禁止返回
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_alvenix_dialog_big_red_packet)

        setFinishOnTouchOutside(false)

        //如果 android 8.0 就不锁定屏幕竖屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // A missing model ends the packet with STATUS_UNKNOWN and finishes without binding
        // anything. The security report below still runs in that case.
        intent?.getParcelableExtra<RedPopupModel>("model")?.let {
            mModel = it
            bindModel(it)
            RedManager.sCurRedPacket?.callback?.onShow(DialogType.RED_PACKET)
        } ?: run {
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            finish()
        }
        AlveNixConfigManager.getInstance().reportSecurity("red_packet_show")
    }

    /**
     * Dismisses the view built in bindModel so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialogView?.dismiss()
    }

    /**
     * Set only in onCreate, just before bindModel. bindActionButtons and openRedPacket read it, so
     * they must not run before that point or the lateinit access throws.
     */
    internal lateinit var mModel: RedPopupModel

    /**
     * If RedDialogFactory returns null, nothing below runs: no view, listeners, sound or reports.
     * Because back is disabled, the activity then stays open.
     */
    fun bindModel(model: RedPopupModel) {

        val dialog = RedDialogFactory.createRedDialog(model, this)
        this.dialogView = dialog

        if (dialog != null) {
            // Index 0 places the packet view beneath the root's other children in drawing order.
            findViewById<FrameLayout>(R.id.root)?.let {
                it.addView(dialog.view, 0)
            }

            dialog.bindModel(model)
            dialog.closeView?.setOnClickListener(CloseClickListener(dialog, this, model))
            // A close type of 0 skips the countdown. Any other value starts one, and the second
            // argument is true only when the type is exactly 1.
            SettingsManager.getDialogCloseType().let {
                if (it != 0) {
                    dialog.closeView?.startCountDown(
                        SettingsManager.getDialogCloseCountDown(),
                        SettingsManager.getDialogCloseType() == 1
                    )
                }
            }

            dialog.openView?.setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_PACKET, "open")
                openRedPacket()
            }

            bindActionButtons()
            prepareMusic()

            // A blank dialogKey becomes null, so reportRead is skipped. Any other key is reported
            // with the source map built below.
            model.dialogKey.let {
                if (it.isNotBlank()) it
                else null
            }?.let {
                PopupApi.reportRead(
                    mutableMapOf<String, String>().apply {
                        // Coin packets tag every request with alralin_alvenix_source = 1; app
                        // packets send an empty map.
                        if (RedManager.sCurRedPacket?.alveNixSource == true) {
                            this["alralin_alvenix_source"] = "1"
                        }
                    },
                    it
                )
            }

            AlveNixConfigManager.getInstance().onAppLogEvent("new_user_task_show",
                JSONObject().apply {
                    put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
                })

            //延迟 250ms 再开始播放
            Handler(Looper.getMainLooper()).postDelayed({
                if (prepared) {
                    Logger.d(RedManager.TAG, "already prepared, start")
                    try {
                        player?.start()
                    } catch (e: Throwable) {
                    }
                } else {
                    Logger.d(RedManager.TAG, "not prepared, wait")
                    playOnPrepared = true
                }
            }, 250)
        }
    }

    /**
     * Fills the retain tag and wires the three retain controls. Abandon and the close button send
     * the same callback sequence; continue acts like the packet's open view.
     */
    private fun bindActionButtons() {
        findViewById<TextView>(R.id.alralin_tv_retain_tag)?.let {
            // An empty retainDisplay falls back to a line built from mModel.amount, which is
            // inserted as is with no formatting.
            it.text =
                mModel.retainDisplay.takeIf { it.isNotEmpty() } ?: "最高${mModel.amount}元，领取即到账"
        }
        findViewById<TextView>(R.id.alralin_abandon_tv)?.setOnClickListener {
            AlveNixConfigManager.getInstance()
                .onAppLogEvent("new_user_task_retain_popup_click",
                    JSONObject().apply {
                        put("tab", "close")
                        put(
                            "path",
                            if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app"
                        )
                    })
            // Finishes before the callbacks fire. The order is closeClick, dismiss, then end with
            // USER_CANCEL.
            finish()
            RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_USER_CANCEL)
        }
        findViewById<TextView>(R.id.alralin_continue_tv)?.setOnClickListener {
            AlveNixConfigManager.getInstance().onAppLogEvent("new_user_task_retain_popup_click",
                JSONObject().apply {
                    put("tab", "continue")
                    put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
                })
            RedManager.sCurRedPacket?.callback?.onClick(DialogType.RED_PACKET, "open")
            openRedPacket()
        }
        findViewById<Button>(R.id.alralin_close_btn)?.setOnClickListener {
            AlveNixConfigManager.getInstance().onAppLogEvent(
                "new_user_task_retain_popup_close_click",
                JSONObject().apply {
                    put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
                })
            finish()
            RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_USER_CANCEL)
        }
    }

    //开红包
    private fun openRedPacket() {
        // Removes every click listener that bindModel and bindActionButtons set. A second tap
        // therefore cannot start another login or reward request while the spinner shows.
        dialogView?.setAutoClose(true)

        findViewById<TextView>(R.id.alralin_continue_tv)?.text = ""
        findViewById<ProgressBar>(R.id.alralin_dialog_retain_open_loading)?.let {
            it.visibility = View.VISIBLE
        }

        dialogView?.openView?.setOnClickListener(null)
        dialogView?.closeView?.setOnClickListener(null)

        findViewById<TextView>(R.id.alralin_continue_tv)?.setOnClickListener(null)
        findViewById<TextView>(R.id.alralin_abandon_tv)?.setOnClickListener(null)
        findViewById<Button>(R.id.alralin_close_btn)?.setOnClickListener(null)
        RedManager.sCurRedPacket?.callback?.onOpenClick()

        AlveNixConfigManager.getInstance().onAppLogEvent("new_user_task_click",
            JSONObject().apply {
                put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
            })

        // The login step is taken only for a logged-out user when the model sets needLogin.
        // Otherwise the reward is requested right away, logged in or not.
        if (AlveNixConfigManager.getInstance().isLoggedIn) {
            requestReward()
        } else if (mModel.needLogin) {
            // A failed login finishes with STATUS_NOT_LOGIN and never calls requestReward. A
            // successful login continues exactly as the logged-in path.
            AlveNixConfigManager.getInstance().login(this, "", "", object : ILoginCallback {
                override fun loginFailed(errCode: Int, errMsg: String?) {
                    finish()
                    RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
                    RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_NOT_LOGIN)
                }

                override fun loginSuccess() {
                    requestReward()
                }

            })
        } else {
            requestReward()
        }
    }

    //领取奖励
    fun requestReward() {
        RedManager.sCurRedPacket?.repository?.requestResult(
            mutableMapOf<String, String>().apply {
                if (RedManager.sCurRedPacket?.alveNixSource == true) {
                    this["alralin_alvenix_source"] = "1"
                }
            },
            object : RewardCallback<RedPacketModel> {
                override fun onSuccess(result: RedPacketModel?, fromBanner: CurrentRewardData?) {
                    Logger.d(RedManager.TAG, "done result: $result")
                    // A null result is routed to onError with code -1, so it ends the packet just
                    // like a failed request.
                    if (result != null) {
                        RedManager.sCurRedPacket?.popupListener?.doneInfo = result
                        RedPacketLogHelper.logRedDoneResult()

                        dialogView?.let {
                            it.openView?.let {

                                // The wallet update uses the open view and the reward totals from
                                // the result. Without an IWalletService, only a log line is
                                // written, and the cash type handling below still runs.
                                val walletService = ServiceManager.getInstance()
                                    .getService(IWalletService::class.java)

                                if (walletService != null) {
                                    walletService.notifyUpdateWallet(
                                        CurrentRewardData(
                                            result.rewardTotalGoldAmount,
                                            result.rewardTotalAmount
                                        ),
                                        it,
                                        null,
                                        AnimEndCallback()
                                    )
                                } else {
                                    Logger.d(TAG, "IWalletService not exist, just finish.")
                                }

                            }
                        }

                        val takeCashType = result.takeCashType

                        // Normal, coin and done cash types show the done dialog; the auto type
                        // first tries a WeChat withdrawal and only falls back to the done dialog
                        // if it fails or is cancelled. Any other cash type with withdrawal allowed shows nothing
                        // and leaves this activity open.
                        if (result.canWithdraw) {
                            if (takeCashType == TakeCashType.appWithdraw
                                || takeCashType == TakeCashType.coinWithdraw
                                || takeCashType == TakeCashType.adWatch
                            ) {
                                showDoneDialog(result)
                            } else if (takeCashType == TakeCashType.directWithdraw) {
                                // The auto flag is set before the withdrawal starts.
                                // autoWithdrawSuccess is set only in onSuccess, so a failed or
                                // cancelled attempt leaves it untouched.
                                RedManager.sCurRedPacket?.popupListener?.autoWithdraw = true
                                RedPacketLogHelper.logAutoWithdrawStart()
                                Logger.d(RedManager.TAG, "auto")
                                //提现
                                RedManager.sCurRedPacket?.rewardHelper?.withdraw(
                                    WithdrawRequest(
                                        this@RedPacketDialogActivity,
                                        WithdrawType.WX,
                                        result.withdrawAmount0,
                                        result.withdrawTaskKey0,
                                        mutableMapOf<String, String>().apply {
                                            if (RedManager.sCurRedPacket?.alveNixSource == true) {
                                                this["alralin_alvenix_source"] = "1"
                                            }
                                        },
                                        "RED_PACKET_AUTO"
                                    ), null, object : WithdrawCallback {
                                        override fun onSuccess(resp: WithdrawResp) {
                                            Logger.d(RedManager.TAG, "auto end success $resp")
                                            RedPacketLogHelper.logAutoWithdrawEnd(0)
                                            RedManager.sCurRedPacket?.popupListener?.autoWithdrawSuccess =
                                                true

                                            // Shows the amount and type of the first withdrawal
                                            // slot, the same withdrawAmount0 and withdrawTaskKey0
                                            // that were sent in the request.
                                            showWithdrawDialog(
                                                result.withdrawAmount0,
                                                MoneyFormatter.getWithDrawType(result.withdrawTaskKey0)
                                            )
                                        }

                                        override fun onFail(code: Int, reason: String) {
                                            Logger.d(
                                                RedManager.TAG,
                                                "auto end fail code:$code msg:$reason"
                                            )
                                            // The failure code is logged as received, while
                                            // success logs 0.
                                            RedPacketLogHelper.logAutoWithdrawEnd(code)

                                            showDoneDialog(result)
                                        }

                                        // Cancelling the auto withdrawal also shows the done
                                        // dialog, so this activity finishes as on failure.
                                        override fun onCancel() {
                                            showDoneDialog(result)
                                        }

                                    }
                                )
                            }
                        } else {
                            showDoneDialog(result)
                        }
                    } else {
                        onError(-1, "")
                    }
                }

                // Logs the done result just as success does, then finishes with
                // STATUS_REWARD_FAIL. Unlike the cancel paths, it does not report onCloseClick.
                override fun onError(code: Int, reason: String) {
                    RedPacketLogHelper.logRedDoneResult()

                    finish()
                    RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
                    RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_FAIL)
                }

            }
        )
    }

    /**
     * Finishes this activity and reports dismiss, but does not report onEnd. It then launches the
     * done screen with the SDK's context instead of this activity.
     */
    private fun showDoneDialog(result: RedPacketModel) {
        finish()
        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)
        RedPacketDoneDialogActivity.startActivity(
            AlveNixConfigManager.getInstance().context,
            result
        )
        Logger.d(RedManager.TAG, "done dialog show")

        AlveNixConfigManager.getInstance().onAppLogEvent("new_user_task_success_show",
            JSONObject().apply {
                put("path", if (RedManager.sCurRedPacket?.alveNixSource == true) "coin" else "app")
                // is_success is 1 only when result.code is 0. Any other code, including a negative
                // one, gives 0.
                put("is_success", if (result.code == 0) 1 else 0)
            })
    }

    /**
     * Mirrors showDoneDialog for a successful automatic withdrawal: it finishes and dismisses,
     * then starts the withdraw result screen with the amount and type passed in.
     */
    private fun showWithdrawDialog(
        amount: Int,
        cashTaskType: WithdrawType
    ) {
        finish()
        RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.RED_PACKET)

        WithDrawResultDialogActivity.startActivity(
            AlveNixConfigManager.getInstance().context,
            amount,
            cashTaskType
        )
        Logger.d(RedManager.TAG, "withdraw dialog show")
    }

    /**
     * The layout must contain retain_dialog, because each lookup result is used without a null
     * check. The panel fades from 0.2 to full opacity over 150 ms.
     */
    internal fun showRetainDialog() {
        findViewById<RelativeLayout>(R.id.retain_dialog).alpha = 0.2f
        findViewById<RelativeLayout>(R.id.retain_dialog).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.retain_dialog).animate().alpha(1f).setDuration(150)
            .start()
    }

    /**
     * Created in prepareMusic and released in onPause. Each start call on it sits inside a try
     * block.
     */
    private var player: MediaPlayer? = null

    /**
     * prepared becomes true only in the prepared listener. playOnPrepared is set by the delayed
     * start in bindModel when that listener has not fired yet.
     */
    private var prepared = false
    private var playOnPrepared = false

    /**
     * openFd needs the asset to be stored uncompressed in the APK. If setting the data source
     * fails, prepareAsync throws, the catch swallows it, and prepared stays false, so no sound
     * plays.
     */
    private fun prepareMusic() {
        player =
            MediaPlayer()
        try {
            player?.let { mediaPlayer ->
                val afd =
                    assets.openFd("alralin_alvenix_redpacket_show.mp3")
                mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
        } catch (e: Exception) {
            Logger.d(RedManager.TAG, "play red packet mp3 fail: ${e.message}")
            e.printStackTrace()
        }
        player?.setOnPreparedListener { preparedPlayer ->
            Handler(Looper.getMainLooper()).post {
                Logger.d(RedManager.TAG, "music prepared")
                prepared = true
                if (playOnPrepared) {
                    playOnPrepared = false
                    Logger.d(RedManager.TAG, "play when prepared, start")
                    try {
                        preparedPlayer?.start()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
        try {
            player?.prepareAsync()
        } catch (e: Throwable) {

        }
    }

    /**
     * The player is released whenever the activity pauses, not only when it is destroyed.
     */
    override fun onPause() {
        super.onPause()
        try {
            player?.release()
        } catch (e: Throwable){

        }
    }

    companion object {

        const val TAG = "RedPacketDialogActivity"

        /**
         * NEW_TASK lets the caller use a non-activity context. Any exception from launching is
         * reported as STATUS_UNKNOWN instead of being rethrown.
         */
        fun startActivity(context: Context, model: RedPopupModel) {
            try {
                context.startActivity(
                    Intent(context, RedPacketDialogActivity::class.java).apply {
                        putExtra("model", model)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            } catch (e: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }
}
