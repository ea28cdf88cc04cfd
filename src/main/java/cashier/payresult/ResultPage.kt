/*
 * Shows the payment result screen, which starts in a loading state and then switches to one status
 * view once the base page reports an outcome through its hooks. Each hook (onProcessing, onFailed,
 * onTimeout, onNetworkTimeout, onQueryRetry, onPayError) picks an integer status code for
 * showStatus. showStatus hides the loading panel and fills the icon, text, amount and button,
 * mostly through showStatusView. Shared state comes from the base class (context, tradeQueryBean,
 * the listeners, requestThrottler) and from CounterDataHolder. onPageShown must run first, because
 * showStatus only hides the loading panel that it reveals.
 */
package cashier.payresult

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.alralin.nounsdk.noun_lite.R

import app.config.SettingsManager
import app.ui.highlight.FontLoader
import app.monitor.EventTracker
import app.monitor.MonitorInitializer
import i.g.a.c.state.CounterDataHolder
import cashier.utils.DisplayUtils
import cashier.view.ViewClickBinder

/**
 * Open so subclasses can override showStatusView and updateTitle; contentView must contain every
 * view id looked up below.
 */
open class ResultPage(contentView: View, resId: Int) : CashierBaseResultPage(contentView, resId) {

    private val resId: Int = resId

    // VIEW
    private val rootLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    /**
     * Views are found once, at construction; rootLayout is used only to post the delayed
     * callbacks.
     */
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    private val statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private val statusTextLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_text_layout)
    private val statusText: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    private val confirmButton: CJPayCustomButton = contentView.findViewById(R.id.cj_pay_status_button)
    private val buttonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
    private val totalUnitView: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private val totalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val detailInfoView: TextView = contentView.findViewById(R.id.cj_pay_detail_info)

    /**
     * Skips drawing when there is no context, or when there is no trade query result and the code
     * is not 5, so code 5 is the only one allowed before a query returns. In codes 1 to 4,
     * tradeQueryBean!! relies on this guard.
     */
    private fun showStatus(statusCode: Int, isStatusTextBgTransparent: Boolean, isBottomButtonAvailable: Boolean) {
        if (tradeQueryBean == null && statusCode != 5 || context == null) return

        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE

        // Codes follow the resources each branch loads: 1 succeed, 2 processing, 3 timeout, 4
        // failed, 5 network timeout; any other code still reaches the shared tail below.
        when (statusCode) {
            1 -> {
                val statusIconResId = R.drawable.cj_pay_icon_pay_succeed
                val statusIconColorResId = R.color.cj_pay_color_green
                val statusStr = context!!.resources.getString(R.string.cj_pay_integrated_succeed)
                showStatusView(statusIconResId, statusIconColorResId, statusStr, isStatusTextBgTransparent, isBottomButtonAvailable)
                // With show_new_loading the animated drawable replaces the icon set by
                // showStatusView, and the cast needs that drawable to be an animation list or it
                // throws ClassCastException.
                val brandPromotion = SettingsManager.getInstance().brandPromotion
                if (brandPromotion.show_new_loading) {
                    statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    val animalDrawable = statusIcon.drawable as AnimationDrawable
                    animalDrawable.start()
                } else {
                    statusIcon.setImageResource(statusIconResId)
                    statusIconLayout.setBackgroundColor(context!!.resources.getColor(statusIconColorResId))
                }
                // The amount is shown with its unit only when it is positive; zero or a negative
                // amount hides both views.
                if (tradeQueryBean!!.data.trade_info.amount > 0) {
                    totalValueView.text = DisplayUtils.formatCurrency(tradeQueryBean!!.data.trade_info.amount)
                    totalValueView.visibility = View.VISIBLE
                    totalUnitView.visibility = View.VISIBLE
                } else {
                    totalValueView.visibility = View.GONE
                    totalUnitView.visibility = View.GONE
                }
            }
            2 -> {

                if (context != null) {
                    val ptcode = tradeQueryBean?.data?.trade_info?.ptcode
                    if ("wx" == ptcode) {
                        val tradeType = CounterDataHolder.tradeConfirmResponse?.data?.pay_params?.trade_type
                        // 微信 H5 支付：提示结果待确认，并延迟回调完成
                        if ("MWEB" == tradeType) {
                            // This branch returns before the shared tail, so it runs updateButtons
                            // and shows the back view itself, and it never draws the processing
                            // icon or text.
                            showQueryNotSuccess()
                            finishAfterDelay()
                            updateButtons()
                            backView.visibility = View.VISIBLE
                            return
                        }
                    }
                }

                val statusIconResId = R.drawable.cj_pay_icon_pay_processing
                val statusIconColorResId = R.color.cj_pay_color_blue_4c99f3
                val statusStr = context!!.resources.getString(R.string.cj_pay_integrated_processing)
                showStatusView(statusIconResId, statusIconColorResId, statusStr, isStatusTextBgTransparent, isBottomButtonAvailable)
                // Codes 2 to 4 hide the amount and may show the trade status message instead.
                showTradeStatusDesc()
            }
            3 -> {
                val statusIconResId = R.drawable.cj_pay_icon_pay_timeout
                val statusIconColorResId = R.color.cj_pay_color_orange
                val statusStr = context!!.resources.getString(R.string.cj_pay_integrated_timeout)
                showStatusView(statusIconResId, statusIconColorResId, statusStr, isStatusTextBgTransparent, isBottomButtonAvailable)
                showTradeStatusDesc()
            }
            4 -> {
                val statusIconResId = R.drawable.cj_pay_icon_pay_failed
                val statusIconColorResId = R.color.cj_pay_color_red
                val statusStr = context!!.resources.getString(R.string.cj_pay_integrated_failed)
                showStatusView(statusIconResId, statusIconColorResId, statusStr, isStatusTextBgTransparent, isBottomButtonAvailable)
                showTradeStatusDesc()
            }
            // Code 5 sets its views directly instead of calling showStatusView, so both flag
            // arguments are ignored and the button is always shown; without a trade query,
            // showTradeStatusDesc only hides the amount.
            5 -> {
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context!!.resources.getColor(R.color.cj_pay_color_orange))
                statusText.text = context!!.resources.getString(R.string.cj_pay_integrated_network_timeout)

                buttonShadow.visibility = View.VISIBLE
                confirmButton.text = confirmButton.context.resources.getString(R.string.cj_pay_i_know)
                confirmButton.visibility = View.VISIBLE
                ViewClickBinder.bind(confirmButton) {
                    payResultListener?.onClick(confirmButton.text.toString())
                }
                showTradeStatusDesc()
            }
        }
        updateButtons()
        backView.visibility = View.VISIBLE
    }

    /**
     * After the delay the posted block presses back only if the activity is not finishing, and
     * context must be an Activity or the cast throws. For example, remain_time_s 3 gives 3000 ms.
     */
    private fun backAfterDelay(delay: Long) {
        rootLayout.postDelayed({
            context?.apply {
                if (!(this as Activity).isFinishing) {
                    if (context != null) {
                        (context as Activity).onBackPressed()
                    }
                }
            }
        }, delay)
    }

    /**
     * Applies the DIN bold typeface to the amount unit when it loads, then sets the button's
     * enabled state and makes it visible.
     */
    private fun updateConfirmButton(isAvailable: Boolean) {
        if (confirmButton == null) {
            return
        }

        val numberTypeFace = FontLoader.getDinBoldTypeface(context)
        if (numberTypeFace != null) {
            totalUnitView.setTypeface(numberTypeFace)
        }
        confirmButton.setEnabled(isAvailable)
        confirmButton.setVisibility(View.VISIBLE)
    }

    private fun showLoading() {
        loadingOuterLayout.setVisibility(View.VISIBLE)
        loadingLayout.visibility = View.VISIBLE
        // The 100 dp top padding is converted to pixels for the current screen density.
        loadingOuterLayout.setPadding(0, DisplayUtils.dpToPx(context, 100f), 0, 0)
    }

    /**
     * The amount views are hidden before the null check, so they stay hidden even when no trade
     * query result exists; an empty status message hides the detail line.
     */
    private fun showTradeStatusDesc() {
        totalValueView.visibility = View.GONE
        totalUnitView.visibility = View.GONE
        if (detailInfoView == null || tradeQueryBean == null) return
        if (!TextUtils.isEmpty(tradeQueryBean!!.data.trade_info.trade_status_desc_msg)) {
            detailInfoView.text = tradeQueryBean!!.data.trade_info.trade_status_desc_msg
            detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_color_gray_153))
            detailInfoView.visibility = View.VISIBLE
        } else {
            detailInfoView.visibility = View.GONE
        }
    }

    /**
     * Replaces the status text and button with a two-line message in the detail view, built from
     * two strings joined by a newline.
     */
    private fun showQueryNotSuccess() {
        statusIcon.setImageResource(R.drawable.cj_pay_cry_face_icon)
        statusTextLayout.visibility = View.GONE;
        confirmButton.visibility = View.GONE
        buttonShadow.visibility = View.GONE
        if (detailInfoView.context != null) {
            detailInfoView.text = detailInfoView.context.resources.getString(R.string.cj_pay_query_result_not_success) +
                    "\n" + detailInfoView.context.resources.getString(R.string.cj_pay_going_to_confirm)
            detailInfoView.setTextColor(detailInfoView.context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            detailInfoView.visibility = View.VISIBLE
        }
    }

    /**
     * Waits a fixed 1500 ms, then calls a() on completeListener only if the activity is not
     * finishing.
     */
    private fun finishAfterDelay() {
        rootLayout.postDelayed({
            context?.apply {
                if (!(this as Activity).isFinishing) {
                    completeListener?.a()
                }
            }
        }, 1500L);
    }

    /**
     * The close icon replaces the back arrow, and the loading panel stays until a later showStatus
     * call hides it.
     */
    override fun onPageShown() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        confirmButton.setEnabled(true);
        updateConfirmButton(true)
        showLoading()
    }

    override fun onTitleUpdate() {
        updateTitle()
    }

    override fun bindBackListener() {
        ViewClickBinder.bind(backView) {
            // The back view reports the literal label "返回" through the same listener the confirm
            // button uses with its own text.
            payResultListener?.onClick("返回")
        }
    }

    /**
     * GW400008 updates the buttons, tracks event 108 and registers the monitor processors without
     * drawing any status. For other codes, a throttler at its limit switches to processing with a
     * bottom button; otherwise another attempt is scheduled, and a null throttler does nothing.
     */
    override fun onPayError(errorCode: String) {
        when (errorCode) {
            "GW400008" -> {
                updateButtons()
                EventTracker.getInstance().trackEvent(108)
                MonitorInitializer.registerEventProcessors()
                return
            }
            else -> {
                if (requestThrottler != null && requestThrottler!!.isLimitReached()) {
                    showStatus(2, false, true)
                } else {
                    requestThrottler?.scheduleNext()
                }
            }
        }
    }

    override fun onTimeout() {
        // Passes false for the button flag, but code 5 shows the button regardless.
        showStatus(5, false, false)
    }

    override fun onQueryRetry() {
        // The same throttling rule as the non-GW400008 branch of onPayError: once the limit is
        // reached, polling stops and the processing state is shown.
        if (requestThrottler != null && requestThrottler!!.isLimitReached()) {
            // 支付结果展示处理中
            showStatus(2, false, true)
        } else {
            requestThrottler?.scheduleNext()
        }
    }


    /**
     * Draws status 1, then reads the redirect time in seconds: above zero it presses back after
     * that many seconds (5 becomes 5000 ms), exactly zero presses back at once, and a missing
     * counter response gives -1, which leaves the page open.
     */
    override fun onProcessing() {
        showStatus(1, false, false)
        val counterResponse = CounterDataHolder.counterResponse
        val redirectTime = if (counterResponse != null) counterResponse.data.cashdesk_show_conf.remain_time_s.toInt() else -1
        if (redirectTime > 0) {
            backAfterDelay((redirectTime * 1000).toLong())
        } else if (redirectTime == 0) {
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }
    }

    override fun onFailed() {
        // Failure shows status 4 without the bottom button.
        showStatus(4, false, false)
    }

    /**
     * 设置支付结果视图
     *
     * @param statusIconResId      状态图标
     * @param statusIconColorResId 状态图标背景颜色
     * @param defaultStatusStr     默认描述文案
     * @param needToShowBottom     是否显示底部按钮
     */
    open fun showStatusView(statusIconResId: Int, statusIconColorResId: Int, defaultStatusStr: String, isStatusTextBgTransparent: Boolean, needToShowBottom: Boolean) {
        statusIcon.setImageResource(statusIconResId)
        statusIconLayout.setBackgroundColor(context!!.resources.getColor(statusIconColorResId))
        if (context == null) {
            return
        }
        statusText.text = defaultStatusStr
        confirmButton.text = context!!.resources.getString(R.string.cj_pay_i_know)
        ViewClickBinder.bind(confirmButton) {
            if (payResultListener != null) {
                payResultListener?.onClick(confirmButton.text.toString())
            }
        }
        // The confirm button and its shadow are shown or hidden together.
        if (needToShowBottom) {
            confirmButton.visibility = View.VISIBLE
            buttonShadow.visibility = View.VISIBLE
        } else {
            confirmButton.visibility = View.GONE
            buttonShadow.visibility = View.GONE
        }
    }

    /**
     * The ad config title wins when it is non-empty; otherwise the default payment result string
     * is used, which needs a non-null context.
     */
    open fun updateTitle() {
        titleView.text = if (!TextUtils.isEmpty(CounterDataHolder.adConfig?.title)) {
            CounterDataHolder.adConfig?.title
        } else {
            context!!.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
    }

    override fun onNetworkTimeout() {
        // Network timeout draws the timeout state (status 3) with a transparent text background
        // and an active bottom button; before any trade query result exists it uses status 5.
        showStatus(if (tradeQueryBean == null) 5 else 3, true, true)
    }

    /**
     * Left empty: detaching, destroying and visibility changes do no work on this page.
     */
    override fun onDetach() {
    }

    override fun onDestroy() {
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
    }
}
