/*
 * Shows a cancelable login prompt over an Activity, with a title and button text that fall back to
 * defaults, a consent checkbox, policy links, and the host app's icon and name. The main button
 * goes on only when the checkbox is ticked: it calls onConfirm and then dismisses the dialog. The
 * close icon and outside taps lead to onCancel. Each show and each click logs a popup event built
 * from getCommonLogParams. Clicking a policy link opens its URL through the reward SDK's browser
 * service, with extra bridge methods registered.
 */
package com.alralin.nounsdk.core.login.guide

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.support.annotation.Keep
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.core.view.RoundImageView
import com.alralin.nounsdk.noun_lite.R
import app.login.guide.LoginGuideCallback
import app.bridge.IsLoginBridgeMethod
import app.bridge.NounLogoutMethod
import app.boot.SettingsManager
import app.common.EventLogger
import app.noun.bridge.CloseBrowserMethod
import app.noun.bridge.CommonParamsMethod
import org.json.JSONObject

@Keep
class LoginGuideDialogV2(
    context: Activity, val enterFrom: String, val callback: LoginGuideCallback, val title: String, val btn: String
    ) : Dialog(context, R.style.alralin_alvenix_dialog) {

    companion object {
        const val TAG = "LoginGuideDialogV2"
    }

    init {

        // PolicyLinkSpan later reads this through ownerActivity!!, so it must be set before
        // initView runs.
        ownerActivity = context

        setContentView(R.layout.noun_dialog_login_guide_v2)

        setCanceledOnTouchOutside(false)

        // Any Throwable from setting the animation is swallowed, so the dialog still builds
        // without it.
        window?.run {
            try {
                setWindowAnimations(R.style.NounFloatAnimation)
            } catch (ignore: Throwable) {
            }
        }

        // This later call overrides the false set above, so tapping outside does cancel the dialog
        // and fires the listener below.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Back presses never get here because onBackPressed is overridden to do nothing.
        setOnCancelListener { callback.onCancel() }

        // This runs after setContentView, because initView looks up views that only exist once the
        // layout is inflated.
        initView()
    }

    private fun getCommonLogParams(): JSONObject {
        // A new object is built on every call, so a btn_name added for one event does not carry
        // over into the next.
        return JSONObject().apply {
            put("popup_name", "newuser_redpack_login")
            put("type", GuideStyle.IAAP.name)
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
        EventLogger.run {
            logEvent("popup_show", getCommonLogParams())
        }
    }

    private fun goLogin() {
        // If the box is unticked, a toast asks the user to accept the user agreement and privacy
        // policy first, and the dialog stays open.
        if (findViewById<CheckBox>(R.id.noun_iv_privacy_check).isChecked) {
            callback.onConfirm()
            EventLogger.run {
                logEvent("popup_click", getCommonLogParams().apply {
                    put("btn_name", "main_btn")})
            }
            dismiss()
        } else {
            Toast.makeText(context, "请先勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show()
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.noun_tv_title)?.run {
            // An empty title or button text falls back to the built-in default.
            text = if (title.isEmpty()) "登录发现更多精彩内容" else title
        }
        findViewById<TextView>(R.id.noun_btn)?.run {
            text = if (btn.isEmpty()) "微信登录" else btn
        }

        findViewById<TextView>(R.id.noun_btn).setOnClickListener {
            goLogin()
        }

        findViewById<ImageView>(R.id.noun_iv_close).setOnClickListener {
            // onCancel is called directly because dismiss() does not trigger the cancel listener.
            callback.onCancel()
            EventLogger.run {
                logEvent("popup_click", getCommonLogParams().apply {
                    put("btn_name", "close")})
            }
            dismiss()
        }

        // Each value comes from the first configured policy with the matching key
        val userPolicyName = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "user_policy" }?.policyText ?: ""
        val userPolicyUrl = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "user_policy" }?.h5Url ?: ""
        val privacyPolicyName = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "reverso_policy" }?.policyText ?: ""
        val privacyPolicyUrl = SettingsManager.settings.privacyConfig.policyH5List
            .firstOrNull { it.name == "reverso_policy" }?.h5Url ?: ""

        findViewById<TextView>(R.id.noun_tv_privacy).apply {
            val content = "已阅读并同意${userPolicyName}和${privacyPolicyName}"

            val spanStr = SpannableString(content)
            // Each span covers the first occurrence of the policy name. For example, with the
            // six-character prefix and the name 用户协议, the span runs from 6 to 10. An empty name
            // gives a zero-length span at 0.
            spanStr.setSpan(PolicyLinkSpan(ownerActivity!!, userPolicyUrl),
                spanStr.indexOf(userPolicyName), spanStr.indexOf(userPolicyName) + userPolicyName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(PolicyLinkSpan(ownerActivity!!, privacyPolicyUrl),
                spanStr.indexOf(privacyPolicyName), spanStr.indexOf(privacyPolicyName) + privacyPolicyName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text = spanStr
            // A transparent highlight stops the tapped link from flashing a highlight color.
            highlightColor = Color.TRANSPARENT
            // Without LinkMovementMethod, the ClickableSpan links would not receive clicks.
            movementMethod = LinkMovementMethod.getInstance()
        }

        findViewById<CheckBox>(R.id.noun_iv_privacy_check).run {
            // Consent always starts unticked for each new dialog.
            isChecked = false
            // Enlarges the checkbox's touch area by 10 on each side.
            UIUtils.expandViewTouchDelegate(this, 10, 10, 10, 10)
        }

        // A tap anywhere on the privacy row flips the checkbox.
        findViewById<LinearLayout>(R.id.noun_privacy_root).setOnClickListener {
            findViewById<CheckBox>(R.id.noun_iv_privacy_check).run {
                isChecked = !isChecked
            }
        }

        context.applicationInfo.apply {
            // labelRes of 0 means there is no string resource, so the non-localized label is used
            // instead.
            val applicationName =
                if (labelRes == 0) nonLocalizedLabel.toString() else context.getString(labelRes)
            findViewById<RoundImageView>(R.id.noun_iv_app_icon).setImageDrawable(
                context.run {
                    packageManager.getApplicationIcon(packageName)
                }
            )
            findViewById<TextView>(R.id.noun_tv_app_name).text = applicationName
        }
    }

    /**
     * 展示 协议内容
     */
    inner class PolicyLinkSpan(val context: Activity, private val url: String) : ClickableSpan() {

        /**
         * super is not called, so the link keeps the TextView's own text color and only gains an
         * underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            var browserService = RewardSDK.browserService()
            // When no browser service is available, nothing opens, but the click is still logged
            // below.
            if (browserService != null) {
                // These bridge classes are passed to the opened page as additional methods.
                var additionalMethods = ArrayList<Class<*>>().apply {
                    add(NounLogoutMethod::class.java)
                    add(IsLoginBridgeMethod::class.java)
                    add(CloseBrowserMethod::class.java)
                    add(CommonParamsMethod::class.java)
                }

                // The page opens without its title bar or status bar.
                var model = SchemaModel.Builder()
                        .setUrl(url)
                        .setAdditionalMethods(additionalMethods)
                        .setHideBar(true)
                        .setHideStatusBar(true)
                        .setBackButtonColor(false)


                browserService.openSchema(context, model.build())

            }

            EventLogger.run {
                logEvent("popup_click", getCommonLogParams().apply {
                    put("btn_name", "rules")
                })
            }

        }
    }

    /**
     * 禁止back
     */
    override fun onBackPressed() {

    }

}
