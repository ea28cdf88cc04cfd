/*
 * Shows the payment result page's follow-up behaviour: when the page shows, it builds one reusable
 * "return?" dialog with retry and return buttons, then routes every outcome callback through
 * handleCloseAction. That method hides the dialog container and stops the controller. For a WeChat
 * H5 trade it shows the dialog and stops there; otherwise it reports the result code, notifies
 * closeListener and presses back. createDialog must run (via onPageShow) before showDialog can
 * show anything. updateWindowLayout positions the dialog near the bottom in landscape and centres
 * it in portrait.
 */
package cashier.payresult

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import cashier.common.PayResultUtils
import app.pay.dialog.CommonDialog
import app.pay.dialog.CommonDialogHelper
import app.monitor.EventTracker
import i.g.a.c.state.CounterDataHolder
import app.pay.util.DisplayUtils
import com.alralin.nounsdk.noun_lite.R

class PaymentCompleteDialog(rootView: View, private val resourceId: Int) :
        CashierBaseResultPage(rootView, resourceId) {

    /**
     * Its message queue is used by setLoading and onError to post delayed work.
     */
    private var completeRootView: LinearLayout
    /**
     * Hidden on every close path and made visible again by setLoading.
     */
    private var dialogRootView: LinearLayout
    private var dialog: CommonDialog? = null // 对话框对象
    private var currentCode = 101

    init {
        completeRootView = rootView.findViewById<View>(R.id.cj_pay_payment_complete_root_view) as LinearLayout
        dialogRootView =
                rootView.findViewById<View>(R.id.cj_pay_view_payment_complete_dialog_root_view) as LinearLayout
    }

    /**
     * 显示dialog
     */
    private fun showDialog(queryCode: Int) {
        // Returns silently if onPageShow has not yet created the dialog.
        if (context == null || dialog == null) {
            return
        }
        currentCode = queryCode
        if (!dialog!!.isShowing) {
            // Skipped while the Activity is finishing, so no window is shown over a screen that is
            // going away.
            if (!(context as Activity).isFinishing) {
                dialog!!.show()
            }
        }
    }

    /**
     * 设置dialog横竖屏切换时布局
     */
    private fun setDialogPosition(screenHeight: Int, window: Window) {
        val wl = window.attributes
        wl.x = 0
        // With BOTTOM gravity, y is the offset up from the bottom edge; e.g. a screenHeight of
        // 1080 px with 107 dp at density 3 (321 px) gives y = (1080 - 321) / 2 = 379.
        wl.y = (screenHeight -
                DisplayUtils.dipToPx(context, 107f)
                ) / 2
        window.attributes = wl
        window.setGravity(Gravity.BOTTOM or Gravity.CENTER)
    }

    /**
     * 更新dialog布局
     */
    private fun updateWindowLayout(newConfig: Configuration?) {
        if (dialog == null || context == null) {
            return
        }
        val window = dialog?.window as Window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (context as Activity).window.navigationBarColor = Color.TRANSPARENT
        }
        // 优先读自定义，当获取不到自定义时才去读系统屏幕高度
        val screenHeight: Int  =
            if (DisplayUtils.getCustomScreenHeight(context)>0) {
                // Without a custom height, the shorter of height and width is used, so a 1080x2340
                // screen gives 1080 in either orientation.
                DisplayUtils.getCustomScreenHeight(context)
            }else if (DisplayUtils.getScreenHeight(context) <= DisplayUtils.getScreenWidth(
                            context
                    )
            ) {
                DisplayUtils.getScreenHeight(context)
            } else {
                DisplayUtils.getScreenWidth(context)
            }
        if (PayResultUtils.isLandscape(newConfig, context)) {
            setDialogPosition(screenHeight, window)
        } else {
            setCenterGravity(window)
        }
    }

    /**
     * 设置Gravity效果
     */
    private fun setCenterGravity(window: Window) {
        val wl = window.attributes
        wl.x = 0
        wl.y = 0
        window.attributes = wl
        window.setGravity(Gravity.CENTER)
    }

    /**
     * 结果页事件逻辑处理
     */
    private fun handleCloseAction(code: Int) {
        dialogRootView.visibility = View.GONE
        controller?.stop()
        if (context != null) {
            // equals on a nullable chain yields null when any part is missing, hence the
            // comparison with true below.
            val wx = tradeQueryBean?.data?.trade_info?.ptcode?.equals("wx")

            //微信H5支付时弹框提示
            if (wx == true && CounterDataHolder.tradeConfirmResponse?.data?.pay_params?.trade_type =="MWEB") {
                // Returns before reporting or going back, leaving the dialog's buttons to decide
                // between retry (code 104) and return (code 101).
                showDialog(code)
                return
            }
        }
        // Non-H5 path: notify, report the caller's code, then leave the page.
        closeListener?.onStateChanged(false)
        EventTracker.getInstance().setCode(code)?.report(PayResultUtils.buildReportParams(counterParams))
        if (context != null) {
            (context as Activity).onBackPressed()
        }
    }

    /**
     * 创建dialog
     */
    private fun createDialog() {
        if (context == null) {
            return
        }
        // Built only once and then reused by showDialog; reset dismisses it but keeps the
        // instance.
        if (null == dialog) {
            val builder = CommonDialogHelper.newBuilder(context as Activity)
                    .setTitle(context.resources.getString(R.string.cj_pay_is_return))
                    .setCancelText(context.resources.getString(R.string.cj_pay_retry))
                    .setConfirmText(context.resources.getString(R.string.cj_pay_return))
                    .setCancelClickListener {
                        dialog?.dismiss()
                        EventTracker.getInstance().setCode(104)?.report(PayResultUtils.buildReportParams(counterParams))
                        completeListener?.retry()
                    }
                    .setConfirmClickListener {
                        dialog?.dismiss()
                        EventTracker.getInstance()
                                .setCode(101)?.report(PayResultUtils.buildReportParams(counterParams))
                        (context as Activity).onBackPressed()
                    }
                    .setDialogWidth(270)
                    .setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog = CommonDialogHelper.buildDialog(builder)
            // Passes a null configuration, so orientation is judged from the context alone.
            updateWindowLayout(null)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnKeyListener(BackKeyListener)
        }
    }

    // 拦截返回键的首次按下
    private object BackKeyListener : DialogInterface.OnKeyListener {

        /**
         * Consumes any back event with repeatCount 0, which covers both the down and the up of a
         * single press; auto-repeated back events and all other keys return false and get default
         * handling.
         */
        override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK ->
                    if (event.repeatCount == 0) {
                        return true
                    }
            }
            return false
        }
    }

    override fun initViews() {

    }
    override fun initListeners() {

    }
    override fun onPageShow() {
        // Creating the dialog here ensures it exists before any result callback reaches
        // showDialog.
        createDialog()
    }

    override fun onPageHide() {

    }

    override fun handleBack(){

    }

    override fun showMessage(errorCode: String) {
        // Closes with code 101 once the controller reports its limit; otherwise it schedules
        // another query and keeps the page open.
        if (controller?.isLimitReached() == true) {
            handleCloseAction(101)
        } else {
            controller?.scheduleNext()
        }
    }

    override fun setLoading(loading: Boolean) {
        if (context == null) {
            return
        }
        if (loading) {
            // While loading, the change is posted to run later on the view's queue; the other
            // branch restores the system UI first and applies the change at once.
            completeRootView.post {
                dialogRootView.visibility = View.VISIBLE
            }
        } else {
            DisplayUtils.restoreSystemUi(context as Activity)
            dialogRootView.visibility = View.VISIBLE
        }
    }

    override fun onConfirm() {
        handleCloseAction(101)

    }

    override fun onCancel() {
        if (controller?.isLimitReached() == true) {
            handleCloseAction(101)
        } else {
            controller?.scheduleNext()
        }
    }

    override fun onError() {
        // Reports code 0 before leaving.
        EventTracker.getInstance().setCode(0)
                ?.report(PayResultUtils.buildReportParams(counterParams))
        closeListener?.onStateChanged(false)
        // On the first request, going back is delayed 200 ms and the Activity is checked again
        // when the delay ends, since it may have started finishing by then.
        if (controller?.getRequestCount() == 1) {
            completeRootView.postDelayed({
                if (context == null || (context as Activity).isFinishing) {
                    return@postDelayed
                }
                (context as Activity).onBackPressed()
            }, 200)
        } else if (context != null) {
            (context as Activity).onBackPressed()
        }
        controller?.stop()
    }

    override fun onSuccess() {
        // Success closes with code 102, onFinish with 103, and onConfirm with 101.
        handleCloseAction(102)

    }

    override fun onFinish() {
        handleCloseAction(103)

    }

    override fun reset() {
        if (dialog != null) {
            // Dismissed before the base reset runs.
            dialog!!.dismiss()
        }
        super.reset()
    }


}
