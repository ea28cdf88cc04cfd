/*
 * A non-cancelable dialog that inflates its views in the constructor, so bindData and setListener
 * can run immediately; both return the dialog for chaining. bindData fills the title, body and
 * button from JSON, highlighting the high_light_desc phrase inside page_desc. Either button
 * dismisses the dialog, then notifies the listener if one is set.
 */
package app.pay.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ui.highlight.SpanHighlighter
import app.ui.util2.ActivityUtils
import app.pay.util.DisplayUtils
import app.ui.util2.ViewClickBinder
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.alralin.nounsdk.noun_lite.R
import org.json.JSONObject

/**
 * 组合支付限额弹窗：标题 + 说明文案 + 一个确认按钮。
 * [bindData] 从传入的 JSON 读取文案并用 SpanHighlighter 高亮关键词；点击结果通过 [ConfirmListener] 回调。
 */
class CombinePayLimitedDialog(context: Context, themeResId: Int = R.style.CJ_Pay_Dialog_With_Layer) :
    BaseAnimDialog(context, themeResId) {
    private lateinit var closeIcon: ImageView
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var confirmButton: CJPayCustomButton
    private var listener: ConfirmListener? = null

    init {
        initView()
    }

    private fun initView() {
        val content = LayoutInflater.from(context).inflate(R.layout.cj_pay_combine_pay_limited_dialog, null)
        setContentView(content)
        setCancelable(false)
        closeIcon = content.findViewById(R.id.cj_pay_dialog_close)
        titleView = content.findViewById(R.id.cj_pay_dialog_title)
        contentView = content.findViewById(R.id.cj_pay_dialog_content)
        confirmButton = content.findViewById(R.id.cj_pay_dialog_confirm_btn)
        // Fixes the width at 280 dp converted to pixels; the safe calls skip sizing when the view
        // has no layout params.
        content.layoutParams?.apply {
            width = DisplayUtils.dipToPx(context, 280f)
        }
        content.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 文案超过 4 行时改为左对齐
        content.post {
            if (contentView.lineCount > 4) {
                contentView.gravity = Gravity.LEFT
            }
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // setCancelable(false) leaves these two buttons as the user's only way to close the
        // dialog; dismissal happens before the callback.
        ViewClickBinder.setOnClickDebounced(closeIcon) {
            ActivityUtils.dismissSafely(this)
            listener?.onClose()
        }
        ViewClickBinder.setOnClickDebounced(confirmButton) {
            ActivityUtils.dismissSafely(this)
            // Reports the button's current label, which is button_desc after bindData or the
            // layout's default otherwise.
            listener?.onConfirm(confirmButton.text.toString())
        }
    }

    interface ConfirmListener {
        fun onClose()
        fun onConfirm(desc: String)
    }

    fun getListener(): ConfirmListener? {
        return listener
    }

    fun setListener(listener: ConfirmListener?): CombinePayLimitedDialog {
        this.listener = listener
        return this
    }

    fun bindData(jsonObject: JSONObject?): CombinePayLimitedDialog {
        // A null object leaves the inflated text untouched; missing keys become empty strings
        // through optString.
        jsonObject?.let {
            contentView.text = SpanHighlighter.highlight(context, jsonObject.optString("page_desc"),
                jsonObject.optString("high_light_desc"), R.color.cj_pay_color_black_161823)
            confirmButton.text = jsonObject.optString("button_desc")
            titleView.text = jsonObject.optString("page_title")
        }
        return this
    }
}
