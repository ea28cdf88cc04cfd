/*
 * A non-cancelable tips dialog. It shows a bold title, a list of subtitle and content items built
 * from an IconTips, and one bold confirm button. Its width is scaled from a 375-unit design to the
 * current screen width. Pressing the button dismisses the dialog before notifying the listener.
 * showTips fills the content only when the title and the list are both present; otherwise the
 * dialog stays as it was.
 */
package app.pay.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.alralin.nounsdk.noun_lite.R
import app.pay.util.DisplayUtils
import app.pay.util.ViewStyles
import app.ui.util2.ActivityUtils
import app.ui.util2.ViewClickBinder

/**
 * 提示弹窗。
 * 用于展示带标题与内容列表的提示弹窗。
 */
class TipsDialog constructor(
    context: Context,
    themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer
) : BaseAnimDialog(context, themeResId) {
    private lateinit var titleTextView: TextView
    private lateinit var contentLayout: LinearLayout
    private lateinit var singleBtn: TextView
    private var listener: TipsDialogListener? = null

    init {
        initViews()
    }

    // Tips 宽度按 375 设计稿比例缩放，保证在不同屏幕上保持一致
    private fun scaleToScreen(context: Context, original: Int): Int {
        // Zero and negative widths are returned unchanged.
        if (original <= 0) return original
        val screenWidth = DisplayUtils.getScreenWidth(context)
        val dp = DisplayUtils.dipToPx(context, original.toFloat())
        val baseDp = DisplayUtils.dipToPx(context, 375f)
        // Density cancels out, so the result is original / 375 × screen width. For example, 272 on
        // a 1080px-wide screen gives about 783px.
        return (dp.toFloat() / baseDp * screenWidth).toInt()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cj_pay_view_tips_dialog_layout, null)
        setContentView(view)
        setCancelable(false)
        titleTextView = view.findViewById(R.id.cj_pay_tips_dialog_title)
        contentLayout = view.findViewById(R.id.cj_pay_tips_dialog_content)
        singleBtn = view.findViewById(R.id.cj_pay_tips_dialog_single_btn_view)
        ViewClickBinder.setOnClickDebounced(singleBtn) {
            // The dialog is dismissed first, then the listener is notified.
            ActivityUtils.dismissSafely(this)
            listener?.onConfirmClick()
        }
        ViewStyles.makeBold(titleTextView)
        ViewStyles.makeBold(singleBtn)
        applyWidth(context, 272, view)
    }

    private fun applyWidth(context: Context, containerWidthDp: Int, rootView: View) {
        // Widths above 375 or below 0 fall back to 272. A width of 0 passes this check, but
        // scaleToScreen returns 0 and no layout params are applied.
        val validWidth =
            if (containerWidthDp > 375 || containerWidthDp < 0) 272 else containerWidthDp
        val scaledWidth = scaleToScreen(context, validWidth)
        if (scaledWidth > 0) {
            // These new params replace the ones from setContentView, with the scaled width and a
            // wrapped height.
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.width = scaledWidth
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
            rootView.layoutParams = layoutParams
        }
    }

    fun showTips(tips: IconTips?): TipsDialog {
        if (tips != null && !TextUtils.isEmpty(tips.title) && tips.content_list.isNotEmpty()) {
            titleTextView.text = tips.title
            // Items from an earlier call are removed, so each call replaces the list.
            contentLayout.removeAllViews()
            tips.content_list.forEach { info ->
                val root =
                    LayoutInflater.from(context).inflate(R.layout.cj_pay_item_tips_dialog_layout, null)
                val title: TextView = root.findViewById(R.id.cj_pay_tips_item_title)
                val content: TextView = root.findViewById(R.id.cj_pay_tips_item_content)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.setMargins(0, DisplayUtils.dipToPx(context, 8f), 0, 0)
                root.layoutParams = layoutParams
                // The subtitle and content are each shown only when non-empty; otherwise the item
                // layout's default visibility applies.
                if (!TextUtils.isEmpty(info.sub_title)) {
                    title.visibility = View.VISIBLE
                    title.text = info.sub_title
                    ViewStyles.makeBold(title)
                }
                if (!TextUtils.isEmpty(info.sub_content)) {
                    content.visibility = View.VISIBLE
                    content.text = info.sub_content
                }
                contentLayout.addView(root)
            }
        }
        return this
    }

    interface TipsDialogListener {
        fun onConfirmClick()
    }
}
