/*
 * Shows the outcome of a payment, starting from a loading state built by initStyle and switching
 * to a status view once a result arrives. The base-class callbacks (showSuccess, showFailed,
 * showTimeout, showNetworkTimeout, handleErrorCode, onRetry) all lead into updateStatus with a
 * numeric status code. updateStatus picks the icon, color, text, amount or detail message for that
 * code. Data comes from the base class's trade query result and request throttler and from
 * CounterDataHolder's page config and counter response. Button clicks report the button's label,
 * or a fixed string for back, to resultPageListener.
 */
package cashier.payresult

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.config.SettingsManager
import app.monitor.EventTracker
import app.monitor.MonitorInitializer
import app.ui.highlight.FontLoader
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.alralin.nounsdk.noun_lite.R
import app.pay.sdk.cashier.util.DisplayUtils
import app.pay.sdk.cashier.util.ViewStyles
import i.g.a.c.state.CounterDataHolder
import app.pay.sdk.cashier.click.ViewClickBinder

/**
 * 支付结果页。
 */
class CashierResultPage(
    contentView: View,
    private val resId: Int
) : CashierBaseResultPage(contentView, resId) {

    // ── 控件 ──
    private val resultRoot: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitle: TextView = contentView.findViewById(R.id.cj_pay_middle_title)

    private val statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    private val statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private val statusView: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private val statusButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_status_button)
    private val statusButtonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)

    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)

    // 金额
    private val priceUnit: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private val priceValue: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val statusDetailTextView: TextView = contentView.findViewById(R.id.cj_pay_detail_info)

    // ── 状态展示 ──
    fun showStatus(iconRes: Int, colorRes: Int, defaultStatusStr: String, showDetail: Boolean, showButton: Boolean) {
        statusIcon.setImageResource(iconRes)
        statusIconLayout.setBackgroundColor(context.resources.getColor(colorRes))
        // If context is null it returns here, after the icon and color are already applied but
        // before the text and button are touched.
        val ctx = context ?: return
        statusView.text = defaultStatusStr
        statusButton.text = ctx.resources.getString(R.string.cj_pay_i_know)
        ViewClickBinder.bindClick(statusButton) {
            resultPageListener?.onResult(statusButton.text.toString())
        }
        // Button and its shadow are toggled together, so the shadow never shows without the
        // button.
        if (showButton) {
            statusButton.visibility = View.VISIBLE
            statusButtonShadow.visibility = View.VISIBLE
        } else {
            statusButton.visibility = View.GONE
            statusButtonShadow.visibility = View.GONE
        }
    }

    // ── 支付状态更新 ──
    // status: 1 成功 / 2 处理中 / 3 超时 / 4 失败 / 5 网络超时
    private fun updateStatus(status: Int, showDetail: Boolean, showButton: Boolean) {
        val preRequest = getTradeQueryBean()
        // Only network timeout (5) may render without a trade query result; any other status
        // returns here and leaves the loading view on screen.
        if (preRequest == null && status != 5) return
        if (context == null) return
        // Loading is swapped for the status layout before the branch, so every status below draws
        // into a visible layout.
        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
        when (status) {
            1 -> {
                showStatus(R.drawable.cj_pay_icon_pay_succeed, R.color.cj_pay_color_pay_result_green,
                    context.resources.getString(R.string.cj_pay_integrated_succeed), showDetail, showButton)
                val sm = SettingsManager.getInstance()
                // When the brand promotion flag is set, the animated drawable replaces the icon
                // that showStatus just set and is started; the cast requires that resource to be
                // an AnimationDrawable.
                if (sm.getBrandPromotion().show_new_loading) {
                    statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (statusIcon.drawable as AnimationDrawable).start()
                } else {
                    statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_green))
                }
                // The amount shows only when it is positive; zero or a negative amount hides both
                // value and unit.
                if (getTradeQueryBean()!!.data.trade_info.amount > 0L) {
                    priceValue.text = DisplayUtils.formatAmount(getTradeQueryBean()!!.data.trade_info.amount)
                    priceValue.visibility = View.VISIBLE
                    priceUnit.visibility = View.VISIBLE
                } else {
                    priceValue.visibility = View.GONE
                    priceUnit.visibility = View.GONE
                }
            }
            2 -> {
                showStatus(R.drawable.cj_pay_icon_pay_processing, R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_processing), showDetail, showButton)
                updateDetailInfo()
            }
            3 -> {
                showStatus(R.drawable.cj_pay_icon_pay_timeout, R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_timeout), showDetail, showButton)
                updateDetailInfo()
            }
            4 -> {
                showStatus(R.drawable.cj_pay_icon_pay_failed, R.color.cj_pay_color_pay_result_red,
                    context.resources.getString(R.string.cj_pay_integrated_failed), showDetail, showButton)
                updateDetailInfo()
            }
            // Network timeout sets the views directly instead of calling showStatus, so the button
            // and shadow are always shown whatever showButton says.
            5 -> {
                // 网络超时
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_red))
                statusView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_i_know)
                statusButton.visibility = View.VISIBLE
                ViewClickBinder.bindClick(statusButton) {
                    resultPageListener?.onResult(statusButton.text.toString())
                }
                updateDetailInfo()
            }
        }
        // Runs after every branch, so loading is hidden and the back view shown for any status
        // that got past the early returns.
        hideLoading()
        backView.visibility = View.VISIBLE
    }

    // ── 标题 ──
    fun refreshTitle() {
        // A null pageConfig or an empty title both fall back to the default payment-result string.
        middleTitle.text = if (!TextUtils.isEmpty(CounterDataHolder.pageConfig?.title)) {
            CounterDataHolder.pageConfig?.title
        } else {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
    }

    // ── 延迟关闭页面 ──
    private fun finishAfterDelay(millis: Long) {
        // Posting on resultRoot runs the close on the UI thread after the delay; before pressing
        // back it checks that the context is still there and the Activity is not finishing, and
        // the cast requires the context to be an Activity.
        resultRoot.postDelayed(object : Runnable {
            override fun run() {
                val ctx = context ?: return
                if ((ctx as android.app.Activity).isFinishing) return
                context?.let { (it as android.app.Activity).onBackPressed() }
            }
        }, millis)
    }

    /**
     * Besides setting enabled, this applies the loaded font to both price views and forces the
     * button visible.
     */
    private fun setStatusButtonEnabled(enabled: Boolean) {
        if (statusButton == null) return
        for (tv in listOf(priceUnit, priceValue)) {
            FontLoader.applyFont(context, tv)
        }
        statusButton.isEnabled = enabled
        statusButton.visibility = View.VISIBLE
    }

    private fun showLoading() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        // The 100 dp top padding pushes the loading indicator down from the top of its layout.
        loadingOuterLayout.setPadding(0, DisplayUtils.dipToPx(context, 100.0f), 0, 0)
    }

    // ── 状态详情 ──
    private fun updateDetailInfo() {
        // The amount is hidden for every non-success status that shows details.
        priceValue.visibility = View.GONE
        priceUnit.visibility = View.GONE
        // The message is shown in gray when trade_status_desc_msg is non-empty; otherwise the
        // detail view is hidden.
        if (statusDetailTextView != null && getTradeQueryBean() != null) {
            if (!TextUtils.isEmpty(getTradeQueryBean()!!.data.trade_info.trade_status_desc_msg)) {
                statusDetailTextView.text = getTradeQueryBean()!!.data.trade_info.trade_status_desc_msg
                statusDetailTextView.setTextColor(
                    statusDetailTextView.context.resources.getColor(R.color.cj_pay_color_gray_153))
                statusDetailTextView.visibility = View.VISIBLE
            } else {
                statusDetailTextView.visibility = View.GONE
            }
        }
        // Margins are set on every call, even when no trade query result exists; the cast requires
        // the parent to be a LinearLayout.
        val lp = statusDetailTextView.layoutParams as LinearLayout.LayoutParams
        lp.topMargin = DisplayUtils.dipToPx(context, 8.0f)
        lp.bottomMargin = DisplayUtils.dipToPx(context, 4.0f)
    }

    private fun initStyle() {
        // The whole result root starts hidden while showLoading makes the loading layouts visible.
        resultRoot.visibility = View.GONE
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
        ViewStyles.applyTitleStyle(middleTitle)
        statusButton.isEnabled = true
        setStatusButtonEnabled(true)
        showLoading()
        priceUnit.textSize = 17.0f
        priceValue.textSize = 17.0f
        statusView.textSize = 17.0f
        val lp = statusButton.layoutParams
        // The button is fixed at 231 by 44 dp, converted to pixels for the current screen.
        lp.width = DisplayUtils.dipToPx(context, 231.0f)
        lp.height = DisplayUtils.dipToPx(context, 44.0f)
        statusButton.layoutParams = lp
        statusButton.background = context.resources.getDrawable(R.drawable.cj_pay_bg_round_corner_btn)
        statusButton.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black))
        statusDetailTextView.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_light))
    }

    // ── 覆盖方法 ──
    override fun showSuccess() {
        updateStatus(1, false, false)
        // A missing remain_time_s gives -1, which leaves the page open; 0 closes at once; for
        // example 3 schedules a close after 3000 ms. The seconds-to-milliseconds multiply is done
        // in Int before widening to Long.
        val remainTime = CounterDataHolder.counterResponse?.data?.cashdesk_show_conf?.remain_time_s?.toInt() ?: -1
        if (remainTime > 0) {
            finishAfterDelay((remainTime * 1000).toLong())
        } else if (remainTime == 0) {
            context?.let { (it as android.app.Activity).onBackPressed() }
        }
    }

    /**
     * Only timeout passes showButton as true; failed and network timeout pass false, though the
     * network timeout branch shows its button anyway.
     */
    override fun showFailed() = updateStatus(4, false, false)
    override fun showTimeout() = updateStatus(3, true, true)
    override fun showNetworkTimeout() = updateStatus(5, false, false)
    override fun initStyle2() = initStyle()
    override fun bindBackButton() {
        ViewClickBinder.bindClick(backView) {
            // Back always reports the fixed label "返回", not the button text.
            resultPageListener?.onResult("返回")
        }
    }
    override fun onResume() = refreshTitle()

    override fun handleErrorCode(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                hideLoading()
                EventTracker.getInstance().onEvent(108)
                MonitorInitializer.registerEventProcessors()
            }
            else -> {
                // Once the throttler's limit is reached, the page settles on processing with a
                // button; before that it only schedules another query. With no throttler, nothing
                // happens.
                if (getRequestThrottler() != null && getRequestThrottler()!!.isLimitReached()) {
                    updateStatus(2, false, true)
                } else {
                    getRequestThrottler()?.scheduleNext()
                }
            }
        }
    }

    override fun onRetry() {
        // Same throttler rule as the non-special error path: processing once the limit is hit,
        // otherwise the next query is scheduled, and nothing happens without a throttler.
        if (getRequestThrottler() != null && getRequestThrottler()!!.isLimitReached()) {
            updateStatus(2, false, true)
        } else if (getRequestThrottler() != null) {
            getRequestThrottler()!!.scheduleNext()
        }
    }

    /**
     * These lifecycle hooks do nothing on this page.
     */
    override fun onDestroyView() {}
    override fun onRelease() {}
    override fun onFocusChanged(hasFocus: Boolean) {}
}
