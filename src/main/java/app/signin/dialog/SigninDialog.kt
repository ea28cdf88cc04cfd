/*
 * Shows the daily sign-in popup. The constructor inflates the layout, makes the window full-screen
 * and non-cancelable, and collects the day cards from both panels. The presenter drives the dialog
 * through bindDetail, which sets the texts, requests a reward video and wires the button and close
 * control, and through updateRewards, which marks each card as signed, current or reset. show and
 * dismiss notify the presenter, run the fade and scale animations and log events. Companion
 * helpers expose private state to the click listener, and status values reach the callback only
 * when it is a SignInListener.
 */
package app.signin.dialog

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import ad.reward.CommonAdLoader
import ads.manager.AlveNixConfigManager
import ads.utils.requestRewardVideo
import app.adcache.SettingsManager
import app.analytics.EventTracker
import app.signin.BaseRewardCallback
import app.signin.SignInDialog
import app.signin.SignInStatus
import app.signin.presenter.SigninPresenter
import app.signin2.DayReward
import app.signin2.SigninDetailModel
import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.impl.signin.view.SigninDailyCardView
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import alvenix.bridge.methods.SignInListener
import org.json.JSONObject

class SigninDialog(
    context: Context,
    private val presenter: SigninPresenter,
    private val callback: BaseRewardCallback?
) :
    Dialog(context, R.style.alralin_alvenix_dialog), IExposeView, SignInDialog {
    private val rootLayout: RelativeLayout
    private val dialogLayout: LinearLayout
    /**
     * Cards are stored in panel1 then panel2 child order, and card i shows days[i], so the day
     * list must have at least as many entries as there are cards.
     */
    private val cardViews: MutableList<SigninDailyCardView> = ArrayList()

    private val dailyButton: View
    private val titleView: TextView
    private val subtitleView: TextView
    private val doneTextView: TextView
    private val panel1: LinearLayout
    private val panel2: LinearLayout
    /**
     * Stays -1 until updateRewards runs; after that it holds the zero-based index of today's card.
     */
    private var currentDay = -1
    private val closeButton: CountDownView

    /**
     * A callback that is null, or that is not a SignInListener, receives no status.
     */
    private fun dispatchStatus(status: SignInStatus) {
        if (callback is SignInListener) {
            callback.onSigninEnd(status)
        }
    }

    override var mEventListener: IEventListener? = null
    override fun show() {
        super.show()
        presenter.onAction(this)
        // Animators start after super.show, once the views are attached to the window.
        val animators = createShowAnimators()
        for (a in animators) {
            a.start()
        }
        mEventListener?.onEvent("show", null)
        EventTracker.logEvent("done_dialog_show", "task_name" to "sign_in")
    }

    override fun dismiss() {
        super.dismiss()
        // Reached from every exit: the close control, the wallet task after a successful sign-in,
        // and button taps that only report a status.
        presenter.onDismiss()
        val animators = createDismissAnimators()
        for (a in animators) {
            a.start()
        }
        mEventListener?.onEvent("dismiss", null)
        EventTracker.logEvent("done_dialog_finish", "task_name" to "sign_in")
    }

    /**
     * Only direct children of each layout are checked, so cards nested deeper are not collected.
     */
    private fun collectCards(vararg layouts: ViewGroup) {
        for (layout in layouts) {
            for (i in 0 until layout.childCount) {
                val v = layout.getChildAt(i)
                if (v is SigninDailyCardView) {
                    cardViews.add(v)
                }
            }
        }
    }

    init {
        // Lays the window out without limits and with a translucent status bar, so the root layout
        // can draw under the status bar.
        window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        setContentView(R.layout.alralin_alvenix_dialog_signin_daily)
        // ownerActivity is set only when the context resolves to an Activity, and requestSignIn
        // starts no ad without it.
        ContextUtils.getActivity(context)?.let { ownerActivity = it }
        // Outside taps and the back key are ignored, so the close control and the main button are
        // the only ways out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        rootLayout = findViewById(R.id.root)
        dialogLayout = findViewById(R.id.alralin_ll_signin_daily_dialog)
        panel1 = findViewById(R.id.alralin_tv_dialog_signin_daily_panel1)
        panel2 = findViewById(R.id.alralin_tv_dialog_signin_daily_panel2)
        titleView = findViewById(R.id.alralin_tv_dialog_signin_daily_title)
        subtitleView = findViewById(R.id.alralin_tv_dialog_signin_daily_subtitle)
        doneTextView = findViewById(R.id.alralin_tv_dialog_signin_done_tv)
        dailyButton = findViewById(R.id.alralin_tv_dialog_signin_daily_btn)
        closeButton = findViewById(R.id.alralin_dialog_signin_close)
        // Must run after panel1 and panel2 are assigned, because it reads them.
        initCards()
    }

    private fun createDismissAnimators(): List<Animator> {
        val animator0 =
            ObjectAnimator.ofPropertyValuesHolder(
                rootLayout, PropertyValuesHolder.ofFloat(
                    View.ALPHA, 1f, 0f
                )
            )
                .setDuration(250)
        return listOf(animator0)
    }

    private fun createShowAnimators(): List<Animator> {
        // Start values are set before the animators exist, so the dialog is not visible at full
        // size before the first frame.
        rootLayout.alpha = 0F
        dialogLayout.scaleX = 0F
        dialogLayout.scaleY = 0F
        // Over 500 ms the scale overshoots to 1.19 at 55% (275 ms), drops to 1.05 at 77.5%, and
        // ends at 1.09, so the dialog stays slightly enlarged.
        val keyframes = arrayOf(
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.55f, 1.19f),
            Keyframe.ofFloat(.775f, 1.05f),
            Keyframe.ofFloat(1f, 1.09f)
        )
        val animationX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, *keyframes)
        val animationY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *keyframes)
        val animationB = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)

        val animator0 =
            ObjectAnimator.ofPropertyValuesHolder(dialogLayout, animationX)
                .setDuration(500)
        val animator1 =
            ObjectAnimator.ofPropertyValuesHolder(dialogLayout, animationY)
                .setDuration(500)
        val animator2 =
            ObjectAnimator.ofPropertyValuesHolder(rootLayout, animationB)
                .setDuration(250)
        // The root fade runs alongside the X and Y scale animators; show starts all three
        // together.
        return listOf(animator2, animator0, animator1)
    }

    private fun initCards() {
        collectCards(panel1, panel2)
    }

    override fun bindDetail(model: SigninDetailModel) {
        val signInDialog = model.taskPopup
        // The server title falls back to a fixed string when it is empty; the button text below
        // follows the same rule.
        titleView.text =
            if (signInDialog.displayTitleFirst.isEmpty()) "现金天天领 领取秒到账"
            else signInDialog.displayTitleFirst
        // Sizes are converted from sp to pixels and applied in PX units, so they are not scaled a
        // second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(12f).toFloat())
        subtitleView.text = "签到中断将重新开始"
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.sp2px(14f).toFloat())

        if (model.isSigned) {
            // Removing the compound drawables drops the button icon once the day is signed.
            doneTextView.setCompoundDrawables(null, null, null, null)
        }
        //静默请求广告
        if (signInDialog.adRit.isNotEmpty()) {
            // The event is logged and the video requested again on every bindDetail call that has
            // an ad slot.
            val configManager = AlveNixConfigManager.getInstance()
            val json = JSONObject()
            json.put("task_name", "sign_in")
            configManager.onAppLogEvent("inspire_ad_again_show", json)
            requestRewardVideo(signInDialog.adRit)
        }

        doneTextView.text =
            if (signInDialog.displayBtn.isEmpty()) "领取今日现金" else signInDialog.displayBtn
        //调整字号自适应
        doneTextView.post(
            TextFitRunnable(
                signInDialog,
                doneTextView
            )
        )

        // The listener keeps the model from this bind; a later bindDetail replaces it.
        dailyButton.setOnClickListener(
            SignInClickListener(
                dailyButton,
                this,
                model
            )
        )

        closeButton.setOnClickListener {
            // notifyUserCancel is sent only for an unsigned day, but the cancel status is reported
            // in both cases.
            if (!model.isSigned) {
                callback?.notifyUserCancel()
            }
            reportStatus(this, SignInStatus.STATUS_USER_CANCEL)
            dismiss()
        }

        val settingsManager = SettingsManager
        // Close type 0 starts no countdown on the close control; any other value starts one, and
        // only type 1 passes true as the second argument.
        if (settingsManager.getDialogCloseType() != 0) {
            closeButton.startCountDown(
                settingsManager.getDialogCloseCountDown(),
                settingsManager.getDialogCloseType() == 1
            )
        }
    }

    override fun updateRewards(
        days: List<DayReward>,
        day: Int,
        canSigned: Boolean
    ) {
        // Cards before day are marked signed, the card at day can be signed and takes its signed
        // state from canSigned, and later cards reset; with 7 cards and day = 2, cards 0–1 are
        // signed, card 2 is current and cards 3–6 reset.
        currentDay = day
        for (i in cardViews.indices) {
            val card = cardViews[i]
            card.desc = days[i]
            if (i < currentDay) {
                card.signed = true
            } else if (i == currentDay) {
                card.canSigned = true
                card.signed = canSigned
            } else {
                card.reset()
            }
        }
    }

    /**
     * Static accessors let SignInClickListener reach the private presenter, dialogLayout,
     * dispatchStatus and requestSignIn.
     */
    companion object {
        @JvmStatic
        fun getPresenter(dialog: SigninDialog): SigninPresenter {
            return dialog.presenter
        }

        @JvmStatic
        fun reportStatus(dialog: SigninDialog, status: SignInStatus) {
            dialog.dispatchStatus(status)
        }

        @JvmStatic
        fun requestSignIn(dialog: SigninDialog, signInKey: String, callback: (Boolean) -> Unit) {
            dialog.requestSignIn(signInKey, callback)
        }

        @JvmStatic
        fun getDialogLayout(dialog: SigninDialog): LinearLayout {
            return dialog.dialogLayout
        }
    }

    fun getCallback(): BaseRewardCallback? {
        return callback
    }

    private fun requestSignIn(signInKey: String, callback: (Boolean) -> Unit) {
        // With no owner Activity, nothing is started and callback is not invoked.
        ownerActivity?.let {
            CommonAdLoader.startExcitingVideoAd(
                it,
                CommonAdLoader.ExcitingVideoAdRequest(signInKey, "sign_in"),
                SignInAdCallback(signInKey, callback)
            )
        }
    }
}
