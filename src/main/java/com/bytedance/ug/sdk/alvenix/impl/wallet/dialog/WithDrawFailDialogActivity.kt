/*
 * A modal withdrawal-failure dialog, run as an activity, that shows the amount, the reason and a
 * sub-reason taken from intent extras. The main button either starts a rewarded video ad or just
 * closes the dialog, depending on whether an ad placement and task key were passed. The static
 * starter writes the extras that onCreate reads back under the same keys. Back presses are
 * ignored, so only the close view, the main button or an ad reward failure finishes the activity,
 * and each click is reported to PopupTracker under the passed dialog name.
 */
package com.bytedance.ug.sdk.alvenix.impl.wallet.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.alralin.nounsdk.noun_lite.R

import ad.reward.CommonAdLoader
import ad.reward.ExtendedRewardListener
import app.popup.PopupTracker
import app.redpacket2.MoneyFormatter

import org.json.JSONObject

class WithDrawFailDialogActivity : BaseActivity(), IExposeView {

    override var mEventListener: IEventListener? = null

    companion object{
        /**
         * Every extra is keyed to match a read in onCreate. FLAG_ACTIVITY_NEW_TASK lets a
         * non-activity context launch it, and any Throwable from the launch is swallowed, so a
         * failed start is silent.
         */
        fun startActivity(context: Context, amount:Int, reason:String, subReason:String, adRit:String, adTaskKey:String, dialogName:String){
            try {
                val intent = Intent(context, WithDrawFailDialogActivity::class.java)
                intent.putExtra("amount", amount)
                intent.putExtra("reason", reason)
                intent.putExtra("sub_reason", subReason)
                intent.putExtra("rit", adRit)
                intent.putExtra("ad_task_key", adTaskKey)
                intent.putExtra("dialog_name", dialogName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Throwable) {

            }
        }
    }

    /**
     * Left empty so the back key cannot dismiss the dialog.
     */
    override fun onBackPressed() {

    }

    private fun showAmount(amount: Int) {
        val amountText = MoneyFormatter.formatAmount(amount)
        findViewById<TextView>(R.id.alralin_dialog_withdraw_money_text)?.text = amountText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_alvenix_dialog_withdraw_fail)
        setFinishOnTouchOutside(false)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        mEventListener?.onEvent("show", null)

        // A missing extra reads as -1 and any negative amount closes the dialog. finish() only
        // schedules the close, so the rest of this setup still runs.
        val amount = intent?.getIntExtra("amount", -1) ?: -1
        if (amount >= 0) {
            showAmount(amount)
        } else {
            finish()
        }
        val reason = intent?.getStringExtra("reason") ?: ""
        findViewById<TextView>(R.id.tv_reason).text = reason
        val subReason = intent?.getStringExtra("sub_reason") ?: ""
        findViewById<TextView>(R.id.tv_reason_sub).text = subReason

        // The dialog name falls back to "" when the extra is absent, as in the other tracker
        // calls.
        findViewById<CountDownView>(R.id.alralin_dialog_withdraw_close)?.setOnClickListener {
            finish()
            PopupTracker.reportPopupClick(intent?.getStringExtra("dialog_name") ?: "", "close")
        }

        val rit = intent?.getStringExtra("rit")
        val adTaskKey = intent?.getStringExtra("ad_task_key")
        // The ad label replaces the plain OK label only when both the placement and the task key
        // are non-empty.
        if (rit.isNullOrEmpty() || adTaskKey.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_ad)?.visibility  = View.GONE
            findViewById<TextView>(R.id.tv_ok)?.visibility  = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_ad)?.visibility  = View.VISIBLE
            findViewById<TextView>(R.id.tv_ok)?.visibility  = View.GONE
        }
        findViewById<FrameLayout>(R.id.fl_btn).setOnClickListener {
            PopupTracker.reportPopupClick(intent?.getStringExtra("dialog_name") ?: "", "main_btn")
            // An ad is requested only when both values are non-blank. Otherwise the button simply
            // closes the dialog.
            if (!rit.isNullOrBlank() && !adTaskKey.isNullOrBlank()) {
                CommonAdLoader.loadExcitingVideo(
                    this@WithDrawFailDialogActivity,
                    CommonAdLoader.ExcitingVideoAdRequest(rit, "withdraw_fail"),
                    adTaskKey,
                    null,
                    false,
                    object : ExtendedRewardListener() {
                        // This is the only callback overridden here. After the base handling, a
                        // reward failure closes the dialog.
                        override fun onRewardFailed(rewarded: Boolean, extraJson: JSONObject?) {
                            super.onRewardFailed(rewarded, extraJson)
                            finish()
                        }
                    }
                )
            }else{
                finish()
            }
        }
        PopupTracker.reportPopupShow(intent?.getStringExtra("dialog_name") ?: "")
    }
}
