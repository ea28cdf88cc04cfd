/*
 * Shows a withdrawal result as a dialog-styled activity and reports each step to the current red
 * packet callback through RedManager.sCurRedPacket. The companion launcher puts the amount and
 * WithdrawType into the intent. onCreate reads the type first so setupWithdrawHints can apply the
 * Alipay texts, then shows the amount, or finishes at once when the amount is missing or negative.
 * The close button and the self-close timer in showWithdrawAmount both call finish, onDismiss and
 * onEnd, in that order.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view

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

import com.bytedance.ug.sdk.alvenix.api.redpacket.DialogType
import com.bytedance.ug.sdk.alvenix.api.redpacket.EndStatus
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R

import app.adcache.SettingsManager
import app.withdraw.WithdrawType
import app.redpacket2.MoneyFormatter

class WithDrawResultDialogActivity : BaseActivity(), IExposeView {

    override var mEventListener: IEventListener? = null

    /**
     * Stays WX when the intent has no WithdrawType extra, and must be set before
     * setupWithdrawHints runs.
     */
    private var withdrawType: WithdrawType = WithdrawType.WX


    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this launch from a non-Activity context, and the enum
         * travels as a Serializable extra that onCreate reads back. If building or starting the
         * intent throws, the flow still ends with STATUS_UNKNOWN.
         */
        fun startActivity(context: Context, number: Int, withdrawType: WithdrawType) {
            try {
                val intent = Intent(context, WithDrawResultDialogActivity::class.java)
                intent.putExtra("amount", number)
                intent.putExtra("withdraw_type", withdrawType)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (throwable: Throwable) {
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_alvenix_dialog_withdraw)
        setFinishOnTouchOutside(false);

        // Portrait is requested only below Android 8.0 (API 26); on newer releases
        // requestedOrientation is not set here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // mEventListener starts null, so this "show" event reaches a listener only if one was
        // assigned before onCreate runs.
        mEventListener?.onEvent("show", null)

        intent?.let {
            val type = it.getSerializableExtra("withdraw_type")
            if (type is WithdrawType) {
                withdrawType = type
            }
        }

        setupWithdrawHints()

        // A missing extra gives -1, so only amounts of 0 or more are shown; -1 or a null intent
        // leaves shown null and ends with STATUS_UNKNOWN.
        val shown = intent?.getIntExtra("amount", -1)?.let {
            if (it >= 0) {
                showWithdrawAmount(it)
                // stays null when no red packet callback is registered, which also closes the dialog
                RedManager.sCurRedPacket?.callback?.onShow(DialogType.WITHDRAW)
            } else {
                null
            }
        }
        if (shown == null) {
            finish()
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_UNKNOWN)
        }
        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.apply {
            setOnClickListener {
                RedManager.sCurRedPacket?.callback?.onCloseClick(DialogType.WITHDRAW)
                finish()
                RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.WITHDRAW)
                RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)
            }
            // Close type 0 leaves the close view without a countdown; any other value starts one
            // of getDialogCloseCountDown(), with true as the second argument only for type 1.
            if (SettingsManager.getDialogCloseType() != 0) {
                startCountDown(SettingsManager.getDialogCloseCountDown(), SettingsManager.getDialogCloseType() == 1)
            }
        }
    }

    private fun setupWithdrawHints() {
        when (withdrawType) {
            WithdrawType.ALIPAY -> {
                findViewById<TextView>(R.id.withdraw_channel_hint)?.text =
                    resources.getString(R.string.withdraw_type_title_alipay)
                findViewById<TextView>(R.id.withdraw_pay_hint)?.text =
                    resources.getString(R.string.withdraw_hint_alipay)
            }
            else -> {}
        }
    }

    /**
     * Left empty so the back key cannot close the dialog without the callbacks that the other
     * close paths send.
     */
    override fun onBackPressed() {

    }

    /**
     * Timed from this call, step 2 fades in between 700 and 1000 ms, step 3 fades in between 1700
     * and 2000 ms, and the dialog closes itself at 3000 ms. Both steps are made VISIBLE at alpha 0
     * first, so they stay transparent until their fade starts.
     */
    private fun showWithdrawAmount(number: Int) {
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)?.text = MoneyFormatter.formatAmount(number)
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.alpha = 0f
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.alpha = 0f
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_2)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setStartDelay(700)
            ?.start()
        findViewById<LinearLayout>(R.id.alralin_dialog_withdraw_step_3)?.animate()
            ?.alpha(1f)
            ?.setDuration(300)
            ?.setStartDelay(1700)
            ?.start()
        // This posts on the main looper and is not tied to the activity lifecycle, so it does
        // nothing when it runs 3000 ms later if the dialog was already closed.
        Handler(Looper.getMainLooper()).postDelayed({
            // Once the close button has run, this check keeps onDismiss and onEnd from being sent
            // a second time.
            if (isFinishing) return@postDelayed
            finish()
            RedManager.sCurRedPacket?.callback?.onDismiss(DialogType.WITHDRAW)
            RedManager.sCurRedPacket?.callback?.onEnd(EndStatus.STATUS_REWARD_SUCCESS_WITHDRAW_SUCCESS)
        }, 3000)
    }

    /**
     * Both overloads forward explicitly to the IExposeView implementations.
     */
    override fun registerListener() {
        super<IExposeView>.registerListener()
    }

    override fun registerListener(eventListener: IEventListener) {
        super<IExposeView>.registerListener(eventListener)
    }
}
