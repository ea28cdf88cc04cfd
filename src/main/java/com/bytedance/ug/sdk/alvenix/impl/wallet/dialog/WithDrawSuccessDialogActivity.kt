/*
 * A withdrawal-success dialog, run as an activity, that shows the amount, switches its channel
 * hints for Alipay, and fades in two progress steps before closing itself. The static starter
 * passes the amount and a WithdrawType, which onCreate reads back before filling the views. Back
 * presses are ignored. The close view can run a countdown driven by SettingsManager, and show and
 * close events are reported under a fixed popup name.
 */
package com.bytedance.ug.sdk.alvenix.impl.wallet.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R

import app.adcache.SettingsManager
import app.popup.PopupTracker
import app.withdraw.WithdrawType
import app.redpacket2.MoneyFormatter

class WithDrawSuccessDialogActivity : BaseActivity(), IExposeView {

    override var mEventListener: IEventListener? = null

    /**
     * Stays WX unless onCreate reads a WithdrawType extra. It must be set before
     * updateChannelHints runs.
     */
    private var withdrawType = WithdrawType.WX

    companion object{
        fun startActivity(context: Context, amount:Int, withdrawType: WithdrawType){
            try {
                val intent = Intent(context, WithDrawSuccessDialogActivity::class.java)
                intent.putExtra("amount", amount)
                // The enum goes in as a Serializable extra and is read back with
                // getSerializableExtra.
                intent.putExtra("withdraw_type", withdrawType)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Throwable) {

            }
        }
    }

    override fun onBackPressed() {

    }

    private fun updateChannelHints() {
        when (withdrawType) {
            WithdrawType.ALIPAY -> {
                findViewById<TextView>(R.id.withdraw_channel_hint)?.text = resources.getString(R.string.withdraw_type_title_alipay)
                findViewById<TextView>(R.id.withdraw_pay_hint)?.text = resources.getString(R.string.withdraw_hint_alipay)
            }
            else -> {
                // No operation.
            }
        }
    }

    private fun showAmount(amount: Int) {
        val amountText = MoneyFormatter.formatAmount(amount)
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)?.text = amountText
        // Alpha is zeroed before each step is made visible so it does not flash. Step 2 fades in
        // over 700–1000 ms and step 3 over 1700–2000 ms.
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.alpha = 0f
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.alpha = 0f
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.animate()?.alpha(1f)?.setDuration(300)?.setStartDelay(700)?.start()
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.animate()?.alpha(1f)?.setDuration(300)?.setStartDelay(1700)?.start()
        // The dialog closes itself 3000 ms after the amount is shown, about one second after step
        // 3 is fully visible, whether or not the close view was used.
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 3000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_alvenix_dialog_withdraw)
        setFinishOnTouchOutside(false)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        mEventListener?.onEvent("show", null)

        // The extra is kept only if it is a WithdrawType; anything else leaves the
        // WX default, whose hints are the layout's own.
        val withdrawTypeExtra = intent?.getSerializableExtra("withdraw_type")
        if (withdrawTypeExtra is WithdrawType)
            this.withdrawType = withdrawTypeExtra
        updateChannelHints()

        // A missing or negative amount skips the animation and the timed close and finishes at
        // once. The remaining setup below still runs.
        val amount = intent?.getIntExtra("amount", -1) ?: -1
        if (amount >= 0) {
            showAmount(amount)
        } else {
            finish()
        }
        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            finish()
            PopupTracker.reportPopupClick("wechat_withdraw_success", "close")
        }

        // A close type of 0 means no countdown. Any other value starts one with the configured
        // duration, and the flag is true only for type 1.
        if (SettingsManager.getDialogCloseType() != 0) {
            findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.startCountDown(
                SettingsManager.getDialogCloseCountDown(), SettingsManager.getDialogCloseType() == 1
            )
        }
        // The popup name is fixed, whatever the withdrawal channel.
        PopupTracker.reportPopupShow("wechat_withdraw_success")
    }
}
