/*
 * Builds an authorization panel from views found inside parentView, fills a title and an agreement
 * sentence from the bean, and routes clicks to AuthorizeListener. The constructor first finds the
 * views and sets up the optional checkbox and text, then attaches the click handlers. A confirm
 * tap first checks the agreement rule. If the rule fails, a toast shows for three seconds;
 * otherwise the listener gets the button text and the panel enters loading. Loading blocks further
 * confirms through the clickable flag until setLoading(false) restores the label. Each agreement
 * name in the sentence is a clickable span that notifies the listener and opens that agreement's
 * pages.
 */
package app.authorize

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayAgreementService
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean.GaltaNorBindAuthorizeBean
import com.alralin.nounsdk.noun_lite.R

import app.ui.util2.ActivityUtils
import app.ui.util2.JsonUtils
import app.ui.util2.ViewClickBinder
import app.pay.util.AnimInterpolators
import base.text.span.BaseClickSpan
import base.view.BaseViewWrapper

class AuthorizeView(private val parentView: View?, private var bean: GaltaNorBindAuthorizeBean, private var listener: AuthorizeListener) : BaseViewWrapper(parentView) {

    private var rootLayout: RelativeLayout? = null
    private var titleView: TextView? = null
    private var agreementView: TextView? = null
    private var confirmButton: CJPayCustomButton? = null
    private var loadingBar: ProgressBar? = null
    private var backButton: ImageView? = null
    private var checkBox: CJPayCircleCheckBox? = null
    private var groupView: View? = null
    private var toastView: View? = null

    /**
     * Gate for confirm taps: it is set false while loading so repeated taps do not call onConfirm
     * again, and only setLoading(false) resets it.
     */
    private var clickable = true

    /**
     * Views must be found before listeners bind, because the click handlers and isAgreementValid
     * read these fields.
     */
    init {
        initViews()
        bindListeners()
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        parentView?.let {
            rootLayout = it.findViewById(R.id.cj_pay_outer_authorize_root)
            titleView = it.findViewById(R.id.cj_pay_outer_authorize_title)
            agreementView = it.findViewById(R.id.cj_pay_outer_authorize_agreement_content)
            confirmButton = it.findViewById(R.id.cj_pay_outer_authorize_confirm_btn)
            loadingBar = it.findViewById(R.id.cj_pay_outer_authorize_confirm_btn_loading)
            backButton = it.findViewById(R.id.cj_pay_outer_authorize_back)
            checkBox = it.findViewById(R.id.cj_pay_outer_authorize_agreement_checkbox)
            groupView = it.findViewById(R.id.cj_pay_outer_agreement_group)
            toastView = it.findViewById(R.id.cj_pay_outer_authorize_toast)
        }
        // The box starts unchecked and is shown only when protocol_check_box is exactly "1". A
        // null group or any other value hides it, and isAgreementValid then treats the check as
        // not required.
        checkBox?.run {
            setIESNewStyle(true)
            setWithCircleWhenUnchecked(true)
            setChecked(false)
            visibility = if (bean.protocol_group_contents?.protocol_check_box == "1") View.VISIBLE else View.GONE
        }
        bindAgreementText()
    }

    /**
     * 绑定监听
     */
    private fun bindListeners() {
        ViewClickBinder.setOnClickDebounced(confirmButton) {
            if (!isAgreementValid()) {
                // Shown while the agreement rule fails, then set to INVISIBLE after 3000 ms, so
                // its layout space stays reserved.
                toastView?.visibility = View.VISIBLE
                ActivityUtils.postDelayedOnView(getRootView(), { toastView?.visibility = View.INVISIBLE }, 3000L)
            } else if (clickable) {
                // The label is read before setLoading(true) clears it to an empty string; swapping
                // these two lines would hand the listener an empty title.
                listener.onConfirm(confirmButton?.text.toString())
                setLoading(true)
            }
        }
        ViewClickBinder.setOnClickDebounced(backButton) {
            listener.onBackClick()
        }
        checkBox?.let {
            ViewClickBinder.setOnClickDebounced(it) { checkBox?.c() }
        }
    }


    /**
     * 设置标题+协议内容
     */
    private fun bindAgreementText() {
        val bindBean = bean
        val title = bindBean.authorize_brief_info.display_desc
        val groupContents = bindBean.protocol_group_contents
        val prefixText = groupContents.guide_message
        val overText = groupContents.tail_guide_message
        titleView?.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        titleView?.text = title
        // start tracks where the next agreement name begins in protocolText. Example: a prefix of
        // length 4 plus the space gives 5, a name of length 5 then spans 5 to 10, and the "、"
        // separator moves start to 11.
        var start = prefixText.length
        val protocolText = SpannableStringBuilder(prefixText)
        val agreementJson = JsonUtils.mapToJsonOrEmpty(groupContents.protocol_group_names)
        protocolText.append(" ")
        start += 1
        val keys = agreementJson.keys()
        var end: Int
        while (keys.hasNext()) {
            val agreementId = keys.next()
            val agreementName = agreementJson.optString(agreementId)
            protocolText.append(agreementName)
            end = start + agreementName.length
            // SPAN_INCLUSIVE_EXCLUSIVE covers exactly the name. Each click reports the name and
            // opens the pages listed for that agreementId.
            protocolText.setSpan(object : BaseClickSpan() {
                override fun onSpanClick(widget: View) {
                    // 打开协议
                    listener.onAgreementClick(agreementName)
                    val service = CJPayServiceManager.getInstance().getIService(ICJPayAgreementService::class.java)
                    service.startGaltaNorAgreementActivity(context, groupContents.getProtocolJsonListByGroup(agreementId), true, null)
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            protocolText.append("、")
            start = end + 1
        }
        // Drops the last character, which is the trailing "、" when at least one name was added;
        // with no names it removes the space after the prefix instead.
        protocolText.delete(protocolText.length - 1, protocolText.length)
        protocolText.append("，")
        protocolText.append(overText)
        // LinkMovementMethod is what lets the click spans receive taps, and the transparent
        // highlight hides the pressed-state background.
        agreementView?.movementMethod = LinkMovementMethod.getInstance()
        context?.resources?.let {
            agreementView?.setHighlightColor(it.getColor(R.color.cj_pay_color_trans))
        }
        agreementView?.text = protocolText
    }

    /**
     * 协议勾选状态是否允许确认
     */
    private fun isAgreementValid(): Boolean {
        // Passes when the group is hidden, when the group is shown and the checkbox is GONE, or
        // when both are shown and the box is checked. A shown group with an INVISIBLE checkbox
        // never passes.
        return ((groupView?.visibility == View.VISIBLE && checkBox?.visibility == View.VISIBLE) && checkBox?.checkBox?.isChecked == true)
                || (groupView?.visibility == View.VISIBLE && checkBox?.visibility == View.GONE)
                || (groupView?.visibility == View.GONE)
    }

    /**
     * 设置状态
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            loadingBar?.visibility = View.VISIBLE
            confirmButton?.text = ""
            clickable = false
        } else {
            loadingBar?.visibility = View.GONE
            confirmButton?.text = context.getString(R.string.cj_pay_authorize_confirm_button)
            clickable = true
        }
    }

    /**
     * 设置高度
     */
    fun updateHeight(animation: Boolean) {
        // Measures with UNSPECIFIED specs only when no measure has happened yet, so the animation
        // target is the layout's natural height. A null rootLayout skips both steps.
        if (rootLayout?.measuredHeight == 0) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            rootLayout?.measure(widthSpec, heightSpec)
        }
        rootLayout?.let {
            AnimInterpolators.animateHeight(it, animation, it.measuredHeight, null)
        }
    }

    interface AuthorizeListener {
        fun onAgreementClick(name: String)
        fun onConfirm(title: String)
        fun onBackClick()
    }
}
