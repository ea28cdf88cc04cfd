/*
 * Shows the result of a cashier payment query: a centred loading screen first, then one of five
 * status layouts with the paid amount and payment-description rows. Control comes in through the
 * base-class callbacks (onSuccess, onFinish, onConfirm, onCancel, onError, showMessage). Each one
 * calls showPayState to pick the icon, colour and text, then usually updateViews to fill data from
 * the inherited tradeQueryBean. initViews must run first because it puts up the loading screen
 * that showPayState later hides. onCancel and showMessage ask controller for another query until
 * its limit is reached, and only then show the processing state; button clicks report their label
 * to textListener.
 */
package cashier.payresult

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.config.SettingsManager as GaltaNorSettingsManager
import app.monitor.EventTracker
import app.monitor.MonitorInitializer
import i.g.a.c.state.CounterDataHolder
import app.ui.util2.ViewClickBinder
import app.ui.highlight.FontLoader
import app.pay.util.DisplayUtils
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.alralin.nounsdk.noun_lite.R

/**
 * 支付结果页：展示 loading 及成功/处理中/超时/失败等支付状态。
 */
class PayResultPage(contentView: View, resId: Int) : CashierBaseResultPage(contentView, resId) {

    // 根布局、标题栏
    private val rootLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)
    /**
     * Back button: showPayState makes it visible, onSuccess hides it again, and its debounced
     * click sends the literal "返回" to textListener.
     */
    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val titleBarLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_titlebar_root_view)
    private val titleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    // 支付状态区：状态图标、处理中/成功等文案
    private val statusLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_status_layout)
    /**
     * Background colour is set per state: green for success, blue for processing, orange for both
     * timeout states and red for failure.
     */
    private val statusIconLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_status_icon_layout)
    private val statusIcon: ImageView = contentView.findViewById(R.id.cj_pay_status_icon)
    private val statusText: TextView = contentView.findViewById(R.id.cj_pay_status_view)
    /**
     * Label and click handler are rebound by showStatus, by the network-timeout branch and by
     * onSuccess, so the last caller decides what a click sends.
     */
    private val statusButton: TextView = contentView.findViewById(R.id.cj_pay_status_button)
    private val statusButtonShadow: TextView = contentView.findViewById(R.id.cj_pay_status_button_shadow)
    // loading 过渡动画
    private val loadingOuterLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_loading_outer_layout)
    private val loadingLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_loading_layout)
    // 金额信息区（实付/原价）
    private val totalUnitView: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private val totalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_value_layout)
    /**
     * Only ever hidden (in hideResultViews); nothing here fills or shows it.
     */
    private val totalOriginalValueLayout: RelativeLayout = contentView.findViewById(R.id.cj_pay_total_original_value_layout)
    private val totalOriginalValueView: TextView = contentView.findViewById(R.id.cj_pay_total_original_value)
    // 优惠/支付方式信息列表
    private val couponContentLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_coupon_and_payment_content_layout)
    // 推荐/焦点卡片
    private val recommendFocusLayout: FrameLayout = contentView.findViewById(R.id.cj_pay_recommend_focus_layout)
    private val recommendFocusIcon: ImageView = contentView.findViewById(R.id.cj_pay_recommend_focus_icon)
    private val recommendFocusTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_title)
    private val recommendFocusSubTitle: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_sub_title)
    private val recommendFocusButton: TextView = contentView.findViewById(R.id.cj_pay_recommend_focus_btn)
    // 底部 banner 提示
    private val bottomBannerLayout: LinearLayout = contentView.findViewById(R.id.cj_pay_bottom_banner_tip_layout)
    private val bottomBannerTip: TextView = contentView.findViewById(R.id.cj_pay_bottom_banner_tip)

    /** 支付结果页标题统一逻辑 */
    private fun updateTitle() {
        // A non-empty ad-config title wins; a null or empty one falls back to the default
        // result-page string.
        val title = if (!TextUtils.isEmpty(CounterDataHolder.adConfig?.title)) {
            CounterDataHolder.adConfig?.title
        } else {
            context.resources.getString(R.string.cj_pay_integrated_payment_result)
        }
        titleView.text = title

    }

    private fun showStatus(statusIcon: Int,statusIconLayoutColor:Int,statusViewStr:String,statusButtonVisible:Boolean,isTimeout:Boolean){
        this.statusIcon.setImageResource(statusIcon)
        statusIconLayout.setBackgroundColor(context.resources.getColor(statusIconLayoutColor))
        context?:return
        statusText.text = statusViewStr
        statusButton.text = context.resources.getString(R.string.cj_pay_i_know)
        ViewClickBinder.setOnClickDebounced(statusButton){
            textListener?.onTextChanged(statusButton?.text.toString())
        }
        statusButton.visibility = if (isTimeout) View.VISIBLE else View.GONE
        statusButtonShadow.visibility = if (isTimeout) View.VISIBLE else View.GONE
    }

    /**
     * Returns early, leaving the loading screen up, when no query result exists. The only
     * exception is PAY_STATE_NET_TIMEOUT, which has no result to show anyway. The
     * statusButtonVisible argument is passed through to showStatus but is never read there.
     */
    private fun showPayState(state: Int, statusButtonVisible: Boolean, isTimeout: Boolean) {
        // 查询支付结果失败
        if (tradeQueryBean == null && state != PAY_STATE_NET_TIMEOUT) {
            return
        }
        context?:return
        // The status area replaces the loading frame before branching, so every state below draws
        // into a visible layout.
        loadingOuterLayout.visibility = View.GONE
        statusLayout.visibility = View.VISIBLE
        // Each state constant maps to one icon, colour and message; a value outside the five
        // constants changes no status view but still hides loading.
        when (state) {
            PAY_STATE_SUCCESS -> {
                showStatus(R.drawable.cj_pay_icon_pay_succeed,
                    R.color.cj_pay_color_green,
                    context.resources.getString(R.string.cj_pay_integrated_succeed),
                    statusButtonVisible,
                    isTimeout
                )
                // With the brand-promotion flag on, the static success icon set by showStatus is
                // swapped for a frame animation and started; the cast needs that drawable to
                // inflate as an AnimationDrawable.
                if (GaltaNorSettingsManager.getInstance().brandPromotion.show_new_loading){
                    statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
                    (statusIcon.drawable as AnimationDrawable).start()
                }else{
                    statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
                    statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_green))
                }
            }
            PAY_STATE_PROCESSING -> showStatus(R.drawable.cj_pay_icon_pay_processing,
                R.color.cj_pay_color_blue_4c99f3,
                context.resources.getString(R.string.cj_pay_integrated_processing),
                statusButtonVisible,
                isTimeout
            )
            PAY_STATE_TIMEOUT -> showStatus(R.drawable.cj_pay_icon_pay_timeout,
                R.color.cj_pay_color_orange,
                context.resources.getString(R.string.cj_pay_integrated_timeout),
                statusButtonVisible,
                isTimeout
            )
            PAY_STATE_FAILED -> showStatus(R.drawable.cj_pay_icon_pay_failed,
                R.color.cj_pay_color_red,
                context.resources.getString(R.string.cj_pay_integrated_failed),
                statusButtonVisible,
                isTimeout
            )

            // 请求超时
            PAY_STATE_NET_TIMEOUT -> {
                // Builds the status inline instead of through showStatus, with the button always
                // shown. onError then calls hideResultViews, so for onError the button and shadow
                // end up hidden again.
                statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
                statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_orange))
                statusText.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
                statusButtonShadow.visibility = View.VISIBLE
                statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_i_know)
                statusButton.visibility = View.VISIBLE
                ViewClickBinder.setOnClickDebounced(statusButton){
                    textListener?.onTextChanged(statusButton?.text.toString())
                }
            }
        }
        hideLoadingLayout()
        backView.visibility = View.VISIBLE
    }

    /**
     * 延迟后关闭页面
     *
     * @param delayMills 延迟的毫秒数
     */
    private fun finishDelayed(delayMills: Long) {
        // Runs on the UI thread via rootLayout after the delay, and does nothing if the host
        // activity is already finishing; otherwise it closes the page with onBackPressed. The page
        // must be hosted in an Activity for the cast.
        rootLayout.postDelayed({
            context?:return@postDelayed
            if ((context as Activity).isFinishing) {
                return@postDelayed
            }
            if (context != null) {
                (context as Activity).onBackPressed()
            }
        }, delayMills)
    }

    /**
     * 展示支付页数据（优惠/支付方式等描述信息）
     */
    private fun showPaymentDescInfos(listJP: ArrayList<TradeQueryBean.PayInfo>) {
        context ?: return
        // Clearing first matters because several callbacks call updateViews, and each pass would
        // otherwise append duplicate rows.
        couponContentLayout.removeAllViews()
        if (listJP.size > 0) {
            for (i in listJP.indices) {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Inflated without a parent, so the match-parent width comes only from the params
                // passed to addView.
                val root = LayoutInflater.from(context).inflate(R.layout.cj_pay_item_coupon_and_payment_layout, null)
                val leftTitle = root.findViewById<TextView>(R.id.cj_pay_left_title)
                val rightTitle = root.findViewById<TextView>(R.id.cj_pay_right_title)
                // An empty or null name or desc hides that side of the row, leaving the other side
                // alone.
                if (!TextUtils.isEmpty(listJP[i].name)) {
                    leftTitle.text = listJP[i].name
                    leftTitle.visibility = View.VISIBLE
                } else {
                    leftTitle.visibility = View.GONE
                }
                if (!TextUtils.isEmpty(listJP[i].desc)) {
                    rightTitle.text = listJP[i].desc
                    rightTitle.visibility = View.VISIBLE
                } else {
                    rightTitle.visibility = View.GONE
                }

                // color_type "1" turns the right text red; any other value, including null, gives
                // black. The left text is gray either way.
                if ("1" == listJP[i].color_type) {
                    leftTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_red))
                } else {
                    leftTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_153))
                    rightTitle.setTextColor(context.resources.getColor(R.color.cj_pay_color_black_34))
                }
                couponContentLayout.addView(root, params)
            }
        }
    }

    /**
     * 设置状态按钮是否可用及文字颜色，并设置金额单位字体
     */
    private fun updateConfirmButton(buttonEnabled:Boolean) {
        statusButton?:return
        statusButton?.isEnabled = buttonEnabled
        // If the font cannot be loaded the unit keeps its default typeface.
        val countTypeFace = FontLoader.getDinBoldTypeface(context);
        if (countTypeFace != null) {
            totalUnitView.typeface = countTypeFace
        }
        // Enabled shows blue text, disabled shows gray; initViews always passes true.
        statusButton?.setTextColor(Color.parseColor(if (buttonEnabled) "#2a90d7" else "#999999"))
    }

    /**
     * 提示未支付成功，延迟后通知完成
     */
    private fun showNotSuccessToast() {
        // Joins the two messages with a full-width comma.
        val statusTip =
            context.resources.getString(R.string.cj_pay_query_result_not_success) +
                    "，" + context.resources.getString(R.string.cj_pay_going_to_confirm)
        DisplayUtils.showToast(context, statusTip, 0)
        // After 1500 ms completePay fires unless the activity is finishing; no status is drawn on
        // this path, so the loading screen stays up until then.
        rootLayout.postDelayed({
            context?:return@postDelayed
            if ((context as Activity).isFinishing) {
                return@postDelayed
            }
            completeListener?.completePay()
        }, 1500)
    }

    /**
     * 隐藏底部按钮、金额及优惠信息
     */
    private fun hideResultViews() {
        // Used after onError and after the limit branch of showMessage, so those screens show only
        // icon and text, with no button, amount or coupons.
        statusButton.visibility=View.GONE
        statusButtonShadow.visibility=View.GONE
        totalValueLayout.visibility=View.GONE
        totalOriginalValueLayout.visibility=View.GONE
        couponContentLayout.visibility=View.GONE
    }

    /**
     * 刷新或隐藏优惠描述列表
     */
    private fun updateCouponLayout() {
        // With a bean present, data and payment_desc_infos must be non-null. A non-empty list
        // shows the rows; an empty list or a null bean hides the layout.
        if (couponContentLayout == null) return
        val tradeQueryBean = tradeQueryBean
        if (tradeQueryBean != null) {
            if (tradeQueryBean!!.data!!.payment_desc_infos!!.size > 0) {
                showPaymentDescInfos(tradeQueryBean!!.data!!.payment_desc_infos!!)
                couponContentLayout.visibility = View.VISIBLE
                return
            }
        }
        couponContentLayout.visibility = View.GONE
    }

    /**
     * The amount is updated before the coupon rows; both read the same tradeQueryBean.
     */
    private fun updateViews() {
        updateTotalValue()
        updateCouponLayout()
    }

    /**
     * 标题栏顶部留出状态栏高度
     */
    private fun adjustTitleBarMargin() {
        // The top margin equals the status-bar height so the title bar sits below it; the cast
        // needs the title bar's parent to be a LinearLayout.
        val params = titleBarLayout.layoutParams as LinearLayout.LayoutParams
        params.topMargin = DisplayUtils.getStatusBarHeight(context)
        titleBarLayout.layoutParams = params
    }

    /**
     * 默认加载屏
     */
    private fun showLoadingLayout() {
        loadingOuterLayout.visibility = View.VISIBLE
        loadingLayout.visibility = View.VISIBLE
        // Top padding is (screenHeight − 153dp) / 2. For example, a 2000 px screen at density 3
        // gives 153dp = 459 px, so (2000 − 459) / 2 = 770 px after integer division.
        loadingOuterLayout.setPadding(0, (DisplayUtils.getScreenHeight(context) - DisplayUtils.dipToPx(context, 153F)) / 2, 0, 0)
    }

    private fun hideLoadingLayout() {
        loadingOuterLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
    }

    /**
     * An amount above zero is formatted and shown; zero or negative hides the row. A null bean
     * leaves the current visibility untouched.
     */
    private fun updateTotalValue() {
        val qb=tradeQueryBean
        qb?:return
        if (qb != null){
            if (qb.data.trade_info.amount>0){
                totalValueView.text = DisplayUtils.formatAmount(qb.data.trade_info.amount)
                totalValueLayout.visibility = View.VISIBLE
            }else{
                totalValueLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Back handling here only refreshes the title.
     */
    override fun handleBack() {
        updateTitle()
    }

    override fun initListeners() {
        ViewClickBinder.setOnClickDebounced(backView){
            textListener?.onTextChanged("返回")
        }
    }

    /**
     * 初始化效果
     */
    override fun initViews() {
        // Order sets the close icon, enables the button and applies the font, shows loading, then
        // offsets the title bar.
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close)
        updateConfirmButton(true)
        showLoadingLayout()
        adjustTitleBarMargin()
    }

    /**
     * 请求超时处理
     */
    override fun onError() {
        // Network timeout is the one state that showPayState draws without a tradeQueryBean.
        showPayState(PAY_STATE_NET_TIMEOUT, false, false)
        hideResultViews()
    }

    /**
     * 支付成功操作
     */
    override fun onSuccess() {
        // Even if showPayState returned early for lack of a bean, these steps still hide back and
        // relabel and rebind the button with the completed tip.
        showPayState(PAY_STATE_SUCCESS, false, false)
        backView.visibility = View.GONE
        statusButton.visibility = View.VISIBLE
        if (context != null) {
            statusButton.text = context.resources.getString(R.string.cj_pay_integrated_result_completed_tip)
        }
        ViewClickBinder.setOnClickDebounced(statusButton){
            if (textListener != null) {
                textListener!!.onTextChanged(statusButton.text.toString())
            }
        }
        updateViews()
        val counterResponseBean = CounterDataHolder.counterResponseBean
        // A missing counter response gives −1, which neither branch handles, so the page stays
        // open. For example, 3 gives finishDelayed(3000), and 0 closes the page at once.
        val remainTimeS:Int = if (counterResponseBean != null) counterResponseBean.data.cashdesk_show_conf.remain_time_s.toInt() else -1

        if (remainTimeS > 0) {
            finishDelayed((remainTimeS * 1000).toLong())
        } else if (remainTimeS == 0 && context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * A finished query without success shows the failed state and the amount and coupon data.
     */
    override fun onFinish() {
        showPayState(PAY_STATE_FAILED, false, false)
        updateViews()
    }

    override fun onConfirm() {
        showPayState(PAY_STATE_TIMEOUT, true, true)
        updateViews()
    }

    /**
     * Until controller reports its limit, another query is scheduled and nothing changes on
     * screen. After the limit, a WeChat H5 (MWEB) trade gets a toast and a delayed completePay;
     * every other trade shows processing.
     */
    override fun onCancel() {
        // 如果超过一定的阈值
        if (controller != null && controller!!.isLimitReached()) {
            if (context != null) {
                // 如果是微信h5(唤醒到微信)
                val ptcode = if (tradeQueryBean != null) tradeQueryBean!!.data?.trade_info?.ptcode else null

                // Both ptcode "wx" and trade_type "MWEB" are required; a null along either chain
                // falls through to the processing state.
                if ("wx" == ptcode) {
                    val tradeConfirmResponseBean = CounterDataHolder.tradeConfirmResponse
                    var tradeType: String? = null
                    if (tradeConfirmResponseBean != null) {
                        tradeType = tradeConfirmResponseBean.data?.pay_params?.trade_type
                    }
                    if ("MWEB" == tradeType) {
                        showNotSuccessToast()
                        return
                    }
                }
            }
            // 显示未支付成功的状态
            showPayState(PAY_STATE_PROCESSING, false, false)
            updateViews()
        } else {
            controller?.scheduleNext()
        }
    }

    /**
     * 查询失败回调
     */
    override fun showMessage(errorCode: String) {
        // This one error code only hides the loading screen, reports event 108 and registers the
        // monitor processors; no status view is shown.
        when (errorCode) {
            "GW400008" -> {
                hideLoadingLayout()
                EventTracker.getInstance().report(108)
                MonitorInitializer.registerEventProcessors()
            }
            else -> {
                // Other codes follow onCancel's limit logic, but show processing with isTimeout
                // true. hideResultViews then removes the button it just revealed.
                if (controller != null && controller!!.isLimitReached()) {
                    showPayState(PAY_STATE_PROCESSING, false, true)
                    hideResultViews()
                    return
                } else {
                    controller?.scheduleNext()
                }
            }
        }
    }

    override fun onPageShow() {
    }

    override fun onPageHide() {
    }

    override fun setLoading(isLoading: Boolean) {
    }

    /**
     * Private selectors for the branches of showPayState.
     */
    companion object {
        private const val PAY_STATE_SUCCESS = 1
        private const val PAY_STATE_PROCESSING = 2
        private const val PAY_STATE_TIMEOUT = 3
        private const val PAY_STATE_FAILED = 4
        private const val PAY_STATE_NET_TIMEOUT = 5
    }
}
