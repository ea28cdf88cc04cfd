/*
 * Shows a login prompt whose title and button text come from the constructor, falling back to
 * per-style defaults. It also shows a consent line linking two privacy policy pages, plus a
 * checkbox that must be ticked before login goes ahead. Construction sets up the views and starts
 * a pulsing animation on the button container, and showing the dialog and tapping confirm, close
 * or a policy link each log an event built by buildTrackParams. The confirm button reports
 * onConfirm only when the box is ticked, while the close button and cancellation report onCancel;
 * dismiss stops the animation.
 */
package app.login.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.boot.SettingsManager
import app.bridge.IsLoginBridgeMethod as IsLoginMethod
import app.bridge.NounLogoutMethod as LogoutMethod
import app.common.EventLogger
import app.noun.bridge.CloseBrowserMethod as CloseMethod
import app.noun.bridge.CommonParamsMethod
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.noun_lite.R
import org.json.JSONObject

/**
 * Login guide dialog shown to new users, with privacy policy consent.
 */
class LoginGuideDialog(
    context: Activity,
    private val style: GuideStyle,
    private val enterFrom: String,
    private val callback: LoginGuideCallback,
    private val titleFirst: String,
    private val titleSecond: String,
    private val btn: String
) : Dialog(context, R.style.alralin_alvenix_dialog) {
    
    /**
     * Kept so dismiss can cancel the endlessly repeating pulse; it stays null until setupViews
     * assigns it.
     */
    private var animator: Animator? = null
    
    init {
        // Must run before setupViews, which reads ownerActivity with a non-null assertion when it
        // builds the policy spans.
        setOwnerActivity(context)
        setContentView(R.layout.noun_dialog_login_guide)
        setCanceledOnTouchOutside(false)
        
        // Any failure while setting the window animation is swallowed, so the dialog is still
        // built.
        try {
            window?.setWindowAnimations(R.style.NounFloatAnimation)
        } catch (t: Throwable) {
            // Ignore animation errors
        }
        
        // This later call overrides the false set above, so touching outside the dialog does
        // cancel it.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // A cancel, such as an outside touch, goes through this listener; dismiss does not fire
        // it, so the close button calls onCancel itself.
        setOnCancelListener { callback.onCancel() }
        
        setupViews()
    }
    
    private fun setupViews() {
        // An empty constructor string falls back to the style's built-in text, and any other style
        // keeps whatever text the layout defines.
        when (style) {
            GuideStyle.RED_PACKET -> {
                findViewById<TextView>(R.id.noun_tv_first).text = titleFirst.ifEmpty { "恭喜你" }
                findViewById<TextView>(R.id.noun_tv_sec).text = titleSecond.ifEmpty { "获得新人红包" }
                findViewById<TextView>(R.id.noun_btn).text = btn.ifEmpty { "登录领取" }
            }
            GuideStyle.WITHDRAW -> {
                findViewById<TextView>(R.id.noun_tv_first).text = titleFirst.ifEmpty { "登录后" }
                findViewById<TextView>(R.id.noun_tv_sec).text = titleSecond.ifEmpty { "即可提现" }
                findViewById<TextView>(R.id.noun_btn).text = btn.ifEmpty { "立即登录" }
            }
            else -> {}
        }
        
        // Button click handlers
        findViewById<TextView>(R.id.noun_btn).setOnClickListener { onButtonClick(it) }
        findViewById<ImageView>(R.id.noun_iv_close).setOnClickListener { onCloseClick(it) }
        
        // Setup privacy policy text
        val userPrivacyPolicyText = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "user_policy" }?.policyText ?: ""
        // Each lookup takes the first policy entry with that name, and a missing entry leaves both
        // its text and its URL empty.
        val userPrivacyPolicyUrl = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "user_policy" }?.h5Url ?: ""
        val reversoPolicyText = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "reverso_policy" }?.policyText ?: ""
        val reversoPolicyUrl = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "reverso_policy" }?.h5Url ?: ""
        
        val tvPrivacy = findViewById<TextView>(R.id.noun_tv_privacy)
        val totalText = "已阅读并同意${userPrivacyPolicyText}和$reversoPolicyText"
        val ssContent = SpannableString(totalText)
        
        // Span bounds come from the first occurrence of the policy text; an empty text makes
        // indexOf return 0, which gives a zero-length span at the start.
        ssContent.setSpan(
            PolicySpan(ownerActivity!!, userPrivacyPolicyUrl),
            ssContent.indexOf(userPrivacyPolicyText),
            ssContent.indexOf(userPrivacyPolicyText) + userPrivacyPolicyText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        ssContent.setSpan(
            PolicySpan(ownerActivity!!, reversoPolicyUrl),
            ssContent.indexOf(reversoPolicyText),
            ssContent.indexOf(reversoPolicyText) + reversoPolicyText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvPrivacy.text = ssContent
        // Hides the tap highlight, and the movement method below is what routes taps on the text
        // to the spans.
        tvPrivacy.highlightColor = Color.TRANSPARENT
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        
        // Start pulse animation
        animator = createPulseAnimator()
        animator?.start()
        
        // Setup privacy checkbox
        val privacyCheckBox = findViewById<CheckBox>(R.id.noun_iv_privacy_check)
        // The box starts unticked each time the dialog is built, so consent has to be given
        // explicitly.
        privacyCheckBox.isChecked = false
        UIUtils.expandViewTouchDelegate(privacyCheckBox, 10, 10, 10, 10)
        findViewById<LinearLayout>(R.id.noun_privacy_root).setOnClickListener { onPrivacyRowClick(it) }
    }
    
    /**
     * Scales the button container from 1.375 down to 1.0 over 500 ms and back again, forever, so
     * one full pulse takes 1000 ms; X and Y run together to keep the shape.
     */
    private fun createPulseAnimator(): Animator {
        val scaleXAnimator = ObjectAnimator.ofFloat(
            findViewById<FrameLayout>(R.id.fl_btn_container),
            View.SCALE_X,
            1.375f,
            1.0f
        ).setDuration(500)
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        scaleXAnimator.repeatMode = ValueAnimator.REVERSE
        
        val scaleYAnimator = ObjectAnimator.ofFloat(
            findViewById<FrameLayout>(R.id.fl_btn_container),
            View.SCALE_Y,
            1.375f,
            1.0f
        ).setDuration(500)
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        scaleYAnimator.repeatMode = ValueAnimator.REVERSE
        
        return AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator)
        }
    }
    
    private fun onPrivacyRowClick(view: View) {
        val checkBox = findViewById<CheckBox>(R.id.noun_iv_privacy_check)
        // Tapping the privacy row flips the checkbox, so the whole row works as the toggle.
        checkBox.isChecked = !checkBox.isChecked
    }
    
    private fun onButtonClick(view: View) {
        confirmLogin()
    }
    
    private fun confirmLogin() {
        val checkBox = findViewById<CheckBox>(R.id.noun_iv_privacy_check)
        // Without consent nothing is reported or logged, and the dialog stays open and shows a
        // toast.
        if (checkBox.isChecked) {
            callback.onConfirm()
            val params = buildTrackParams()
            params.put("btn_name", "main_btn")
            EventLogger.logEvent("popup_click", params)
            dismiss()
        } else {
            Toast.makeText(context, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun onCloseClick(view: View) {
        // Reported here directly because dismiss below does not run the cancel listener, so
        // onCancel fires once.
        callback.onCancel()
        val params = buildTrackParams()
        params.put("btn_name", "close")
        EventLogger.logEvent("popup_click", params)
        dismiss()
    }
    
    override fun dismiss() {
        // Stops the infinite pulse before the dialog closes, so it doesn't keep animating views
        // that are no longer shown.
        animator?.cancel()
        super.dismiss()
    }
    
    override fun onBackPressed() {
        // Prevent back button
    }
    
    override fun show() {
        super.show()
        // Logged only after super.show returns, so a show that throws logs no event.
        EventLogger.logEvent("popup_show", buildTrackParams())
    }
    
    /**
     * popup_name is the same for both styles, and type holds the enum name, such as RED_PACKET or
     * WITHDRAW, which tells them apart.
     */
    private fun buildTrackParams(): JSONObject {
        return JSONObject().apply {
            put("popup_name", "newuser_redpack_login")
            put("type", getStyle().name)
        }
    }
    
    /**
     * Privacy policy span with click handler.
     */
    inner class PolicySpan(
        val context: Activity,
        private val url: String
    ) : ClickableSpan() {
        
        /**
         * If no browser service is available the page isn't opened, but the click is still logged
         * with btn_name rules; an opened page gets the four bridge method classes and hides its
         * bar and status bar.
         */
        override fun onClick(widget: View) {
            // Open browser with policy URL
            RewardSDK.browserService()?.let { service ->
                service.openSchema(
                    context,
                    SchemaModel.Builder()
                        .setUrl(url)
                        .setAdditionalMethods(
                            arrayListOf<Class<*>>(
                                LogoutMethod::class.java,
                                IsLoginMethod::class.java,
                                CloseMethod::class.java,
                                CommonParamsMethod::class.java
                            )
                        )
                        .setHideBar(true)
                        .setHideStatusBar(true)
                        .setBackButtonColor(false)
                        .build()
                )
            }
            
            val params = buildTrackParams().apply {
                put("btn_name", "rules")
            }
            EventLogger.logEvent("popup_click", params)
        }
        
        /**
         * Does not call super, so only the underline is applied and the link keeps the TextView's
         * own text colour rather than the link colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }
    }
    
    companion object
    
    /**
     * buildTrackParams reads the style through this getter.
     */
    fun getStyle(): GuideStyle = style
    fun getCallback(): LoginGuideCallback = callback
}
