/*
 * Shows a non-cancelable privacy consent dialog whose text links the user agreement and privacy
 * notice to WebActivity. Agreeing stores an accepted flag in ApiSp's privacy_policy_config store,
 * calls onSuccess and dismisses. Disagreeing needs two taps before onFail and dismissal.
 */
package com.alralin.nounsdk.api

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.noun_lite.R

/**
 * 隐私协议弹窗
 */
class PrivacyPolicyDialog(
    private val activity: Activity,
    private val userUrl: String,
    private val privacyUrl: String,
    private val note: String,
    private val callback: IPrivacyCallback
) : Dialog(activity, R.style.alralin_noun_dialog) {
    companion object {
        private const val TAG = "PrivacyPolicyDialog"
        const val textUser = "《用户协议》"
        const val textPrivacy = "《隐私说明》"
    }

    /**
     * The content view must be set before initView, because its findViewById calls look up views
     * in that layout. With cancelable false the back key cannot close the dialog, so only the
     * buttons end it.
     */
    init {
        super.setOwnerActivity(activity);
        super.setContentView(R.layout.noun_privacy_policy_layout);
        super.setCancelable(false)

        initView()
    }

    private var disagree = false;

    fun initView() {
        findViewById<TextView>(R.id.btn_agree)?.setOnClickListener {
            ApiSp.getInstance("privacy_policy_config").put("privacy_policy_accepted", true)
            callback.onSuccess()
            dismiss()
        }
        // The first tap only sets disagree and shows a toast. The next tap calls onFail and
        // dismisses.
        findViewById<TextView>(R.id.btn_disagree)?.setOnClickListener {
            if (disagree) {
                callback.onFail();
                dismiss()
            }
            disagree = true;
            val text = "再按一次退出";
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
        findViewById<TextView>(R.id.tv_privacy)?.apply {
            val spanableStr = SpannableString("为了帮你更好的使用app，请充分阅读并理解${textUser}和$textPrivacy\n$note")
            // Both titles are six characters including the brackets, so indexOf plus 6 spans the
            // whole title. indexOf finds the first match, which is in the fixed prefix before
            // note.
            spanableStr.setSpan(
                PolicyClickable(activity, userUrl),
                spanableStr.indexOf(textUser),
                spanableStr.indexOf(textUser) + 6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spanableStr.setSpan(
                PolicyClickable(activity, privacyUrl),
                spanableStr.indexOf(textPrivacy),
                spanableStr.indexOf(textPrivacy) + 6,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            text = spanableStr
            // LinkMovementMethod lets the ClickableSpans receive taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Opens WebActivity, passing the link's url in the url extra.
     */
    inner class PolicyClickable(val context: Activity, val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            //显示下划线
            ds.isUnderlineText = true
            //字体颜色
            ds.color = Color.BLUE
        }
    }
}
