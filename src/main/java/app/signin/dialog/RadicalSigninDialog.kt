/*
 * Shows a sign-in offer popup where the user can close it, watch a rewarded video, or sign in
 * directly, and then hands the server's result to a completion dialog. Callers display it through
 * showWithDetail, which fills the texts, stores the reward callback and the amount gate, and only
 * then shows the window. The video path and the direct path both end in requestDone, which calls
 * SigninDoneApi. On success it opens SigninDoneDialog, notifies the wallet service and logs a
 * task-done event; on failure it forwards the code to the stored callback. The show and every
 * click are reported as analytics events.
 */
package app.signin.dialog

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.adcache.SettingsManager
import ads.manager.AlveNixConfigManager
import app.signin.SigninDoneApi
import app.signin.BaseRewardCallback
import app.signin.SignInActionCallback
import app.signin2.SigninDetailModel
import app.signin2.SigninDoneModel
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R
import app.signin.presenter.DoneDialogModel
import ad.reward.CommonAdLoader
import ad.reward.RewardListener
import org.json.JSONObject

class RadicalSigninDialog(private val mContext: Context) : Dialog(mContext, R.style.alralin_alvenix_dialog) {

    companion object {
        private const val TAG = "SigninHelper"
    }

    /**
     * Set only by showWithDetail, so clicks made before that call report to no caller.
     */
    private var callback: BaseRewardCallback? = null
    /**
     * Gates the video button: null or 0 means the click is only reported, while a value such as 5
     * goes to the ad request as the string "5".
     */
    private var rewardAmount: Int? = null


    init {
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = 1024
        // Outside taps are ignored; the close view's handler is what notifies the callback of a
        // user cancel.
        setCanceledOnTouchOutside(false)

        setContentView(R.layout.alralin_alvenix_radical_dialog_signin)
        // Records the hosting activity as owner when the context resolves to one; otherwise
        // ownerActivity stays unset.
        ContextUtils.getActivity(mContext)?.let { ownerActivity = it }
        initClickListeners()
    }

    private fun initClickListeners() {
        // The cancel callback fires before dismiss, and the close click is reported after it.
        findViewById<CountDownView>(R.id.iv_close).setOnClickListener {
            callback?.notifyUserCancel()
            Logger.d(TAG, "RadicalSigninDialog onClose")
            dismiss()
            reportClick("close")
        }
        findViewById<FrameLayout>(R.id.fl_video_btn).setOnClickListener {
            reportClick("ad")
            // True only when rewardAmount is neither null nor 0.
            if ((this.rewardAmount == null || (this.rewardAmount as Int) == 0).not()) {
                requestAdReward(this.rewardAmount.toString())
            }
        }
        // The text link signs in without a video: requestDone(null) starts the request and the
        // dialog closes right away, so the result arrives after this dialog is gone.
        findViewById<TextView>(R.id.tittle_msg).setOnClickListener {
            reportClick("little")
            requestDone(null)
            Logger.d(TAG, "RadicalSigninDialog onSkip")
            dismiss()
        }


    }

    private fun requestAdReward(amount: String) {
        CommonAdLoader.startExcitingVideoAd(
            mContext,
            CommonAdLoader.ExcitingVideoAdRequest(amount, "sign_in"),
            object : RewardListener() {
                // Both branches sign in; ad params are passed to the sign-in request only when the
                // ad flag is true and params exist, otherwise null is sent.
                override fun onRewardFailed(ad: Boolean, params: JSONObject?) {

                    if (ad && params != null) {
                        requestDone(params)
                    } else {
                        requestDone(null)
                    }

                }
            })


    }

    /**
     * Sends the sign-in request with optional ad params and routes the outcome: a detail model
     * opens the done dialog, a missing model reports -1 to the callback, and an API failure
     * forwards its code and closes this dialog.
     */
    private fun requestDone(params: JSONObject?) {
        SigninDoneApi.requestSignIn(
            params,
            object : SignInActionCallback {
                override fun onSuccess(
                    doneModel: SigninDoneModel
                ) {
                    doneModel.signinDetailModel?.let {
                        val done = SigninDoneDialog(
                            context,
                            DoneDialogModel(it)
                        )

                        // The done dialog is shown, and this one dismissed, only when the context
                        // resolves to an activity that is neither destroyed nor finishing;
                        // otherwise the caller gets CODE_CONTEXT_ILLEGAL and this dialog stays
                        // open.
                        if (ContextUtils.getActivity(context)
                                ?.takeIf { activity -> !activity.isDestroyed && !activity.isFinishing } != null
                        ) {
                            callback?.onSuccess(
                                null,  done
                            )
                            done.show()
                            // 展示done弹窗后关闭
                            dismiss()
                        } else {
                            callback?.onFail(
                                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first,
                                IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second
                            )
                        }

                        //更新钱包
                        ServiceManager.getInstance().getService(IWalletService::class.java)
                            .notifyUpdateWallet()
                        // The wallet refresh and this event run whenever a detail model arrived,
                        // even when the done dialog could not be shown.
                        val inform = JSONObject()
                        inform.put("task_name", "sign_in")
                        inform.put("source", "client")
                        AlveNixConfigManager.getInstance().onAppLogEvent("do_task_done", inform)


                    } ?: callback?.onFail(-1, null)
                }

                override fun onFail(code: Int, msg: String?) {
                    callback?.onFail(code, msg)
                    dismiss()
                }
            })
    }

    private fun reportShow() {
        val json = JSONObject()
        json.put("task_name", "sign_in")
        json.put("source", "client")
        AlveNixConfigManager.getInstance().onAppLogEvent("radical_task_show", json)

    }

    private fun reportClick(cli: String) {
        val json = JSONObject()
        json.put("task_name", "sign_in")
        json.put("click_zone", cli)
        json.put("source", "client")
        AlveNixConfigManager.getInstance().onAppLogEvent("radical_task_click", json)

    }


    /**
     * Resets the close view's countdown before the window goes away; each of the click handlers
     * and requestDone closes through this override.
     */
    override fun dismiss() {
        findViewById<CountDownView>(R.id.iv_close).reset()
        super.dismiss()
    }

    fun showWithDetail(signinDetailModel: SigninDetailModel, rewardCallback: BaseRewardCallback?) {
        reportShow()
        // Close type 0 skips the countdown; any other type starts it with the configured length,
        // passing true only for type 1.
        if (SettingsManager.getDialogCloseType() != 0) {
            findViewById<CountDownView>(R.id.iv_close).startCountDown(
                SettingsManager.getDialogCloseCountDown(),
                SettingsManager.getDialogCloseType() == 1
            )
        }
        // Each text is replaced only when the model's value is non-empty, so blank fields keep the
        // layout's default text.
        if (signinDetailModel.taskPopup.displayTitleFirst.isNotEmpty()) {
            findViewById<TextView>(R.id.title_top).apply {
                this.text = signinDetailModel.taskPopup.displayTitleFirst
            }
        }
        if (signinDetailModel.taskPopup.displayTitleSecond.isNotEmpty()) {
            findViewById<TextView>(R.id.title_middle).apply {
                this.text = signinDetailModel.taskPopup.displayTitleSecond
            }
        }
        if (signinDetailModel.taskPopup.displayBtn.isNotEmpty()) {
            findViewById<TextView>(R.id.title_btn).apply {
                this.text = signinDetailModel.taskPopup.displayBtn
            }

        }
        // Reward unit label: "gold" selects the coins label and "rmb" selects the cash label; any
        // other type keeps the layout text.
        if (signinDetailModel.taskPopup.adRewardType.contentEquals("gold")) {
            findViewById<TextView>(R.id.tv_gold).text = "金币"
        } else if (signinDetailModel.taskPopup.adRewardType.contentEquals("rmb")) {
            findViewById<TextView>(R.id.tv_gold).text = "现金"
        }

        if (signinDetailModel.taskPopup.adRewardAmount != 0) {
            findViewById<TextView>(R.id.tv_max).text =
                signinDetailModel.taskPopup.adRewardAmount.toString()
        }

        if (signinDetailModel.taskPopup.displayTitleThird.isNotEmpty()) {
            findViewById<TextView>(R.id.tittle_msg).apply {
                this.text = signinDetailModel.taskPopup.displayTitleThird
            }
        }
        // The amount gate comes from adRit; toInt throws on a non-numeric value, and in that case
        // the callback is not stored and the dialog is not shown.
        rewardAmount = signinDetailModel.taskPopup.adRit.toInt()
        callback = rewardCallback
        // Reached only after the callback is stored, so every click after showing can report to
        // it.
        super.show()
    }

}
