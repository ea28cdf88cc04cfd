/*
 * Shows the completion popup after a successful sign-in, driven by a presenter passed in at
 * construction. The constructor inflates the layout, caches the text and progress views and wires
 * the close and confirm clicks to the presenter. It then calls presenter.onAction(this), so the
 * presenter can push texts and day rewards through the SignInDialogView methods. show and dismiss
 * both notify an optional event listener and log analytics, and dismiss also tells the presenter.
 */
package app.signin.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.WindowManager
import android.widget.TextView
import app.adcache.SettingsManager
import app.analytics.EventTracker
import app.signin.ExtendedDialogCallback
import app.signin.SignInDialogView
import app.signin2.DayReward
import app.signin2.SigninDetailModel
import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.impl.signin.view.SigninProgressView
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.alralin.nounsdk.noun_lite.R

internal class SigninDoneDialog(
    context: Context,
    private val presenter: ExtendedDialogCallback
) : Dialog(context, R.style.alralin_alvenix_dialog), IExposeView, SignInDialogView {

    companion object

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var buttonView: TextView? = null
    private var tagView: TextView? = null
    private var progressView: SigninProgressView? = null
    /**
     * Optional exposure listener; when set, it receives "show" and "dismiss" events with null
     * data.
     */
    override var mEventListener: IEventListener? = null
    private var paint = Paint()

    /**
     * Left empty: content arrives through showInfo, showWarning, showError and updateRewards
     * instead.
     */
    override fun bindDetail(model: SigninDetailModel) {
    }

    init {
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val decorView = window?.decorView
        decorView?.systemUiVisibility = 1024
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.alralin_alvenix_dialog_signin_done)
        ContextUtils.getActivity(context)?.let {
            ownerActivity = it
        }
        // Runs last so the views exist before presenter.onAction can call back into this dialog.
        initViews()
    }


    private fun initViews() {
        titleView = findViewById(R.id.alralin_tv_dialog_signin_done_title)
        subtitleView = findViewById(R.id.alralin_tv_dialog_signin_done_subtitle)
        buttonView = findViewById(R.id.alralin_tv_dialog_signin_done_btn)
        tagView = findViewById(R.id.alralin_tv_dialog_signin_done_tag)
        progressView = findViewById(R.id.alralin_tv_dialog_signin_done_pb)

        // The close click only calls presenter.onCancel; this handler does not dismiss the dialog
        // itself.
        findViewById<CountDownView?>(R.id.alralin_dialog_signin_close)
            ?.setOnClickListener {
                presenter.onCancel()
            }
        if (SettingsManager.getDialogCloseType() != 0) {
            findViewById<CountDownView?>(R.id.alralin_dialog_signin_close)
                ?.startCountDown(SettingsManager.getDialogCloseCountDown(), SettingsManager.getDialogCloseType() == 1)
        }

        // Back presses do not cancel, and outside taps are also ignored, so closing depends on the
        // click handlers and the presenter.
        setCancelable(false)
        buttonView?.setOnClickListener {
            presenter.onConfirm()
        }
        presenter.onAction(this)

    }


    /**
     * Returns the owner set in init, which is null when the context did not resolve to an
     * activity.
     */
    override val activity: Activity?
        get() = ownerActivity

    /**
     * showInfo writes to the button, showWarning to the subtitle and showError to the title; each
     * applies its size in pixels.
     */
    override fun showInfo(textSize: Int, text: CharSequence) {
        buttonView?.run {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    override fun updateRewards(days: List<DayReward>, progressDays: Int, signedToday: Boolean) {
        progressView?.bindDays(days, progressDays, signedToday)
    }

    override fun showWarning(textSize: Int, text: CharSequence) {
        subtitleView?.run {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * The window is dismissed first; then the listener, the tracker and presenter.onDismiss are
     * told, in that order.
     */
    override fun dismiss() {
        super.dismiss()
        mEventListener?.onEvent("dismiss", null)
        EventTracker.logEvent("done_dialog_finish","task_name" to "sign_in")
        presenter.onDismiss()
    }

    override fun showError(textSize: Int, text: CharSequence) {
        titleView?.run {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }
    }

    /**
     * The window is shown before the listener and tracker are notified, mirroring the order in
     * dismiss.
     */
    override fun show() {
        super.show()
        mEventListener?.onEvent("show", null)
        EventTracker.logEvent("done_dialog_show","task_name" to "sign_in")
    }

}
