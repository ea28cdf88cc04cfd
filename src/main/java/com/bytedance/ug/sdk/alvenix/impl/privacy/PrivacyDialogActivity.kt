/*
 * Shows an HTML privacy text in a dialog-style screen and reports to one shared callback whether
 * the user agreed or left. startActivity stores the callback in the companion, then launches with
 * the text as an extra. onCreate finishes at once when that extra is missing or empty; otherwise
 * setupViews wires the agree image, the text and the root tap. Links with an href are re-wrapped
 * as UrlClickableSpan so that a tap opens them through tryOpenSchema. onDestroy chooses onAgreed
 * or onDismissed from the agreed flag.
 */
package com.bytedance.ug.sdk.alvenix.impl.privacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.impl.act.BaseActivity
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R

import ads.manager.AlveNixSdk

class PrivacyDialogActivity : BaseActivity() {
    companion object {
        private val TAG = "PrivacyDialogActivity"

        private val EXTRA_PRIVACY_CONTENT = "keyPrivacyContent"

        fun startActivity(context: Context, privacyContent: String, callback: PrivacyDialogCallback?) {
            try {
                val intent = Intent(context, PrivacyDialogActivity::class.java)
                // The callback is stored before the launch is attempted, so it stays set even when
                // startActivity throws; in that case only a log line is written and neither
                // callback method runs.
                setDialogCallback(callback)
                intent.putExtra(EXTRA_PRIVACY_CONTENT, privacyContent)
                // NEW_TASK lets a non-Activity context, such as the application context, start
                // this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (t: Throwable) {
                Logger.e(TAG, "start privacy dialog error: ${t.message}")
            }
        }

        /**
         * One slot sits in the companion and is shared by every instance, so a second
         * startActivity replaces the callback of a dialog that is still open.
         */
        private var dialogCallback: PrivacyDialogCallback? = null

        fun setDialogCallback(callback: PrivacyDialogCallback?) {
            dialogCallback = callback
        }
    }

    private var privacyContent: String? = null

    /**
     * Only the agree image sets this; every other way out, such as a root tap or back, leaves it
     * false and is reported as a dismissal.
     */
    private var agreed: Boolean = false

    interface PrivacyDialogCallback {
        fun onAgreed()
        fun onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alralin_alvenix_dialog_privacy)

        privacyContent = intent?.getStringExtra(EXTRA_PRIVACY_CONTENT)
        if (privacyContent.isNullOrEmpty()) {
            finish()
            return
        }

        setupViews()
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.iv_agree).setOnClickListener {
            agreed = true
            finish()
        }
        findViewById<TextView>(R.id.tv_privacy).apply {
            // Without LinkMovementMethod, taps on the text are not passed to URLSpan or
            // ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
            privacyContent?.let { content ->
                if (content.contains("</a>")) {
                    if (content.contains("href=")) {
                        // html文本中会存在url字段，但是需要转换为SchemaModel来打开
                        text = buildClickableText(content)
                    } else {
                        text = Html.fromHtml(content)
                    }
                } else {
                    text = Html.fromHtml(content)
                }
            }
        }
        // A tap on the root closes the dialog, and onDestroy reports it as dismissed unless agree
        // was tapped first.
        findViewById<FrameLayout>(R.id.root_view)?.setOnClickListener {
            finish()
        }
    }

    /**
     * Parses the HTML, copies it into an editable builder, and swaps each URLSpan for a
     * UrlClickableSpan over the same range with the same flags. For example, an anchor tag with
     * href "x" around "Terms" parses to the text "Terms", and the span over 0..5 is replaced by
     * one that opens "x".
     */
    private fun buildClickableText(content: String): CharSequence {
        val text = Html.fromHtml(content)
        val htmlBuilder = SpannableStringBuilder(text)
        val urlSpans: Array<URLSpan> =
            htmlBuilder.getSpans(0, text.length, URLSpan::class.java)
        for (span in urlSpans) {
            val start = htmlBuilder.getSpanStart(span)
            val end = htmlBuilder.getSpanEnd(span)
            val flags: Int = htmlBuilder.getSpanFlags(span)
            // The old span is removed first so that only the new span handles a tap on that range.
            htmlBuilder.removeSpan(span)
            val name = htmlBuilder.subSequence(start, end)
            htmlBuilder.setSpan(
                UrlClickableSpan(this@PrivacyDialogActivity, name, span.url),
                start, end, flags
            )
        }
        return htmlBuilder
    }

    /**
     * Opens its url as a SchemaModel with the bar hidden and encoding requested, using the
     * activity it was built with.
     */
    class UrlClickableSpan(
        val context: Activity,
        private val name: CharSequence,
        private val url: String
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
           val model = SchemaModel.Builder()
               .setUrl(url)
               .setHideBar(true)
               .setNeedEncode(true)
               .build()
            AlveNixSdk.getInstance().tryOpenSchema(context, model)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so the default link styling is skipped: the text gets this
            // color but is not underlined.
            ds.color = context.resources.getColor(R.color.privacy_dialog_href_text)
        }
    }

    /**
     * The callback fires on every destroy except one caused by a configuration change. That
     * includes the early finish on empty content.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A configuration change recreates the activity, and reporting at that point would end the
        // flow for a dialog that comes back.
        if (isChangingConfigurations) return
        if (agreed) {
            dialogCallback?.onAgreed()
        } else {
            dialogCallback?.onDismissed()
        }
    }
}
