/*
 * Shows the reward result for a RedPacketRewardResult passed as a parcelable extra. If the launch
 * throws, or the extra is missing in onCreate, the current red packet ends with STATUS_UNKNOWN and
 * the screen does not stay up. showResult adds a view chosen by ResultDialogFactory to the root,
 * binds the model, and wires close to finish. It wires open to a wallet update whose end task
 * finishes the screen. onDestroy resets the close view.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout

import app.dialog.result.ResultDialogFactory
import app.dialog.result.ResultDialogView
import app.wallet.Task
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketRewardResult
import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R

class RedPacketResultDialogActivity : BaseActivity() {
    companion object {
        private val TAG = "RedPacketResultDialogActivity"

        fun startActivity(context: Context, model: RedPacketRewardResult) {
            try {
                val intent = Intent(context, RedPacketResultDialogActivity::class.java)
                intent.putExtra("model", model)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (t: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }

    private var resultView: ResultDialogView? = null

    private var rewardResult: RedPacketRewardResult? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_alvenix_dialog_red_packet_result)
        // Touches outside do not close it; only the close and open views, or back, end the screen.
        setFinishOnTouchOutside(false)

        // Portrait is requested only below API 26; on 26 and later the orientation is not set
        // here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // onShow fires only when the extra is present. The security report below runs in both
        // branches, including after finish.
        intent?.getParcelableExtra<RedPacketRewardResult?>("model")?.let {
            rewardResult = it
            showResult(it)
            RedManager.sCurRedPacket?.callback?.onShow(DialogType.RED_AGAIN_RESULT)
        } ?: run {
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            finish()
        }
        AlveNixConfigManager.getInstance().reportSecurity("red_packet_show")
    }

    fun showResult(model: RedPacketRewardResult) {
        // If the factory returns null, nothing is added or wired, and no close or open button
        // exists.
        resultView = ResultDialogFactory.createResultDialog(model, this)
        resultView?.let {
            // Index 0 places the result view beneath any children the root already has from the
            // layout.
            findViewById<FrameLayout>(R.id.root)?.addView(it.view, 0)
            it.bindResult(model)
            it.closeView?.setOnClickListener { finish() }
            // Passes the gold and amount totals and the tapped view to the wallet service; the
            // screen closes only when the service runs the Task. Without the service, it closes at
            // once.
            it.openView?.setOnClickListener { view ->
                val iWallet = ServiceManager.getInstance().getService(IWalletService::class.java)
                if (iWallet != null) {
                    iWallet.notifyUpdateWallet(
                        CurrentRewardData(model.rewardTotalGoldAmount, model.rewardTotalAmount),
                        view,
                        null,
                        object : Task {
                            override fun execute() {
                                Logger.d(TAG, "onAnimEnd")
                                finish()
                            }
                        }
                    )
                } else {
                    Logger.d(TAG, "IWalletService not exist, just finish.")
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the close view when the screen is destroyed.
        resultView?.closeView?.reset()
    }
}
