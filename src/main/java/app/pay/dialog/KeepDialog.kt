/*
 * A non-cancelable retention dialog with a title, one button, a close icon and an optional
 * alternative-verification link. Its body shows in one of two modes. A string becomes a single
 * text line in which the part between '$' markers is highlighted. A list of RetainMessageInfo
 * becomes one row per entry, each with an amount or text on the left and a message on the right.
 * Every setter returns the dialog so calls can be chained, and each mode hides the other's view.
 * The three clickable views only forward to the listener; the dialog itself does not react to
 * them.
 */
package app.pay.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.widget.HighlightSpan
import com.alralin.nounsdk.noun_lite.R
import app.monitor.AdConfig2
import app.ui.highlight.FontLoader
import app.pay.util.DisplayUtils
import app.ui.util2.ViewClickBinder

/**
 * The animation flag is left at its default, so the base class's fade and positioning are always
 * on.
 */
class KeepDialog(context: Context, themeResId: Int) : BaseAnimDialog(
    context,
    themeResId
) {
    private lateinit var closeImage: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var contentListLayout: LinearLayout
    private lateinit var singleBtn: CJPayCustomButton
    private lateinit var anotherVerifyType: TextView
    /**
     * The listener is read at click time, so it can be set after construction; clicks before that
     * do nothing.
     */
    var listener: KeepDialogListener? = null

    init {
        // Views are built in the constructor, so every setter can be called right after
        // construction, before show.
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cj_pay_view_keep_dialog_layout, null)
        setContentView(view)
        // Back presses and outside touches do not close the dialog; closing depends on what the
        // listener does.
        setCancelable(false)
        closeImage = view.findViewById(R.id.keep_dialog_close_image)
        titleTextView = view.findViewById(R.id.keep_dialog_title)
        contentTextView = view.findViewById(R.id.keep_dialog_text)
        contentListLayout = view.findViewById(R.id.content_list_layout)
        singleBtn = view.findViewById(R.id.keep_dialog_btn)
        anotherVerifyType = view.findViewById(R.id.keep_dialog_another_verify_type)
        ViewClickBinder.setOnClickDebounced(closeImage) { listener?.onCloseClick() }
        ViewClickBinder.setOnClickDebounced(singleBtn) { listener?.onSingleButtonClick() }
        ViewClickBinder.setOnClickDebounced(anotherVerifyType) { listener?.onVerifyTypeClick() }
        // This relies on setContentView having already given the root layout params. The width is
        // fixed at 280dp and the height wraps its content.
        view.layoutParams.width = DisplayUtils.dipToPx(context, 280f)
        view.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
    }

    /**
     * Switches to list mode and clears rows from any earlier call, so the new list replaces them.
     * A null list leaves the list visible but empty.
     */
    private fun fillContentList(retainMessages: ArrayList<RetainMessageInfo>?): KeepDialog {
        contentListLayout.visibility = View.VISIBLE
        contentTextView.visibility = View.GONE
        contentListLayout.removeAllViews()
        val itemHeight = DisplayUtils.dipToPx(context, 64f)
        val horizontalMargin = DisplayUtils.dipToPx(context, 20f)
        retainMessages?.forEachIndexed { index, message ->
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.cj_pay_item_keep_dialog_layout, null)
            // The first row gets a 10dp top margin and later rows get 8dp. Rows have no bottom
            // margin and a fixed height of 64dp.
            val verticalMargin = DisplayUtils.dipToPx(context, if (index == 0) 10f else 8f)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                itemHeight
            )
            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0)
            itemView.layoutParams = layoutParams
            val leftTopText =
                itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_top_text)
            // The top-left label is only set when non-empty; otherwise its visibility comes from
            // the item layout.
            if (!TextUtils.isEmpty(message.top_left_msg)) {
                leftTopText.visibility = View.VISIBLE
                leftTopText.text = message.top_left_msg
            }
            val leftUnit =
                itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_unit)
            val leftAmount =
                itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_amount)
            val leftText =
                itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_left_text)
            FontLoader.applyNumberFont(context, leftUnit)
            FontLoader.applyNumberFont(context, leftAmount)
            // Type 2 shows plain text. Any other value, including 0, shows the message as an
            // amount with the unit; the unit's text comes from the layout.
            if (message.left_msg_type == 2) {
                leftText.text = message.left_msg
                leftText.visibility = View.VISIBLE
                leftUnit.visibility = View.GONE
                leftAmount.visibility = View.GONE
            } else {
                leftAmount.text = message.left_msg
                leftUnit.visibility = View.VISIBLE
                leftAmount.visibility = View.VISIBLE
                leftText.visibility = View.GONE
            }
            val rightText =
                itemView.findViewById<TextView>(R.id.cj_pay_keep_dialog_item_right_text)
            rightText.text = message.right_msg
            contentListLayout.addView(itemView)
        }
        return this
    }

    // 第一个与最后一个 '$' 之间的文字高亮显示，所有 '$' 均不展示
    private fun setHighlightedContent(text: String): KeepDialog {
        // An empty string hides the text view. The list is hidden in every case.
        contentTextView.visibility = if (text == "") View.GONE else View.VISIBLE
        contentListLayout.visibility = View.GONE
        val firstMarker = text.indexOfFirst { it == '$' }
        val lastMarker = text.indexOfLast { it == '$' }
        // At least two markers are needed. With exactly one, as in "a$b", the first and last
        // indices match and the text is shown as is, '$' included.
        if (firstMarker != -1 && firstMarker != lastMarker) {
            // Markers in the middle are dropped as well. For example, "a$b$c$d" has markers at 1,
            // 3 and 5, giving the clean text "abcd" and an end of 5 - (3 - 1) = 3, so "bc" is
            // highlighted.
            val cleanText = text.filter { it != '$' }
            val spannable = SpannableString(cleanText)
            val context = AdConfig2.appContext
            if (context != null) {
                // Indices refer to the text with the '$' removed. The first marker's index is
                // unchanged, and the closing marker shifts left by the markers before it. For
                // example, "a$bc$d" has markers at 1 and 4. The clean text is "abcd", and the span
                // 1..3 covers "bc".
                // With no app context, the '$' are still removed but nothing is highlighted.
                spannable.setSpan(
                    HighlightSpan(
                        color = context.resources.getColor(R.color.cj_pay_color_orange_FF6E26)
                    ),
                    firstMarker,
                    lastMarker - (text.length - cleanText.length - 1),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            contentTextView.text = spannable
        } else {
            contentTextView.text = text
        }
        return this
    }

    /**
     * Chooses the mode by runtime type. Types other than String and ArrayList are ignored. List
     * elements are assumed to be RetainMessageInfo, and a different element type fails when the
     * row is read.
     */
    fun setContent(content: Any): KeepDialog {
        if (content is String) {
            setHighlightedContent(content)
        } else if (content is ArrayList<*>) {
            fillContentList(content as ArrayList<RetainMessageInfo>)
        }
        return this
    }

    fun setTitle(title: String): KeepDialog {
        titleTextView.text = title
        return this
    }

    fun setButtonText(buttonDesc: String): KeepDialog {
        singleBtn.text = buttonDesc
        return this
    }

    /**
     * A non-empty text shows the link and raises the button by a 13dp bottom margin. An empty text
     * hides the link.
     */
    fun setVerifyTypeText(verifyDesc: String): KeepDialog {
        if (verifyDesc.isNotEmpty()) {
            anotherVerifyType.text = verifyDesc
            anotherVerifyType.visibility = View.VISIBLE
            // The cast requires the button's parent in the layout to be a RelativeLayout.
            val buttonLayoutParams = singleBtn.layoutParams as RelativeLayout.LayoutParams
            buttonLayoutParams.bottomMargin =
                DisplayUtils.dipToPx(anotherVerifyType.context, 13f)
        } else {
            anotherVerifyType.visibility = View.GONE
        }
        return this
    }

    /**
     * Has one callback for each clickable view wired in initViews.
     */
    interface KeepDialogListener {
        fun onCloseClick()
        fun onSingleButtonClick()
        fun onVerifyTypeClick()
    }
}
