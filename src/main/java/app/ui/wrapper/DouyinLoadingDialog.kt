/*
 * Builds a branded loading dialog from an inflated layout, with two modes. show() reveals a logo
 * with three dots that light in turn, while showLoading() reveals a text loading view instead. The
 * context is held weakly, so if it is gone at construction, every view and the dialog stay null
 * and later calls do nothing or return false or null. dismiss() ends the dot animator and closes
 * the dialog only while the host activity is not finishing.
 */
package app.ui.wrapper

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.pay.dialog.CommonDialog
import app.pay.util.DisplayUtils
import app.ui.util2.SizeUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.alralin.nounsdk.noun_lite.R
import java.lang.ref.WeakReference

class DouyinLoadingDialog(context: Context?) {

    private val contextRef = WeakReference(context)

    private var dialog: app.pay.dialog.CommonDialog? = null

    private var container: LinearLayout? = null
    private var loadingView: CJPayTextLoadingView? = null
    private var logoView: ImageView? = null
    private var dotsLayout: FrameLayout? = null

    private var messageView: TextView? = null

    private val dotViews = mutableListOf<ImageView>()
    private var animator: ValueAnimator? = null
    private var infoView: TextView? = null

    init {
        contextRef.get()?.let { ctx ->
            val root = LayoutInflater.from(ctx)
                .inflate(R.layout.cj_pay_dy_brand_loading_view_layout, null)

            dotViews += root.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv1)
            dotViews += root.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv2)
            dotViews += root.findViewById<ImageView>(R.id.dy_brand_loading_dot_iv3)

            messageView = root.findViewById(R.id.dy_brand_loading_message)

            container = root.findViewById(R.id.cj_pay_douyin_brand_loading)
            loadingView = root.findViewById(R.id.cj_pay_loading_view)
            logoView = root.findViewById(R.id.dy_brand_loading_iv_logo)
            dotsLayout = root.findViewById(R.id.dy_brand_loading_dots)
            infoView = root.findViewById(R.id.dy_brand_loading_info)

            // If build() returns null, the dialog stays null, so show() returns false and
            // isShowing() returns null.
            dialog = CommonDialog.Builder(ctx, R.style.CJ_Pay_Dialog_Dy_Without_Bg, false)
                .setCustomView(root)
                .build()
                ?.apply {
                    window?.attributes?.apply {
                        val screenHeight = DisplayUtils.getScreenHeight(ctx)
                        // Anchors the window top at half the height left after subtracting 122dp
                        // and the status bar. For example, a 2000px screen, 366px for 122dp at 3x
                        // density and a 100px status bar give (2000-366-100)/2 = 767. A result of
                        // zero or less keeps the default gravity.
                        val centerTop =
                            (screenHeight -
                                    SizeUtils.dpToPx(122f, ctx) -
                                    DisplayUtils.getStatusBarHeight(ctx)) / 2

                        if (centerTop > 0) {
                            y = centerTop
                            gravity = Gravity.TOP
                        }
                    }
                }

            // Zero names no animation resource, so the dialog appears and disappears without a
            // transition.
            dialog?.window?.setWindowAnimations(0)
        }
    }

    private fun startDotAnimation() {
        // The value runs linearly from 0 to 3 over 750ms and repeats forever. At 400ms the
        // fraction is about 0.53, which gives int 1, so the second dot turns white. The value 3 is
        // reached only at the end of a cycle and lights no dot.
        animator = ValueAnimator.ofInt(0, 3).apply {
            duration = 750
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Each dot is reset to the plain drawable first, so only the current index is
                // white when the loop finishes.
                dotViews.forEach { dot ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        dot.background = contextRef.get()?.resources
                            ?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
                    } else {
                        @Suppress("DEPRECATION")
                        dot.setBackgroundDrawable(
                            contextRef.get()?.resources
                                ?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
                        )
                    }

                    if ((it.animatedValue as Int) in 0..2) {
                        val activeDot = dotViews[it.animatedValue as Int]
                        val whiteDot = contextRef.get()?.resources
                            ?.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            activeDot.background = whiteDot
                        } else {
                            @Suppress("DEPRECATION")
                            activeDot.setBackgroundDrawable(whiteDot)
                        }
                    }
                }
            }
        }
        animator?.start()
    }

    fun setMessage(message: String?) {
        messageView?.apply {
            text = when {
                // Null or empty falls back to a string resource; if the context is gone, the text
                // becomes null.
                message.isNullOrEmpty() ->
                    contextRef.get()?.resources?.getString(R.string.cj_pay_dy_pay)

                else -> message
            }
        }
    }

    fun show(): Boolean {
        // Comparing with false also rejects a null dialog and one already showing, so a repeat
        // call cannot start a second animator.
        return if (contextRef.get() is Activity &&
            !(contextRef.get() as Activity).isFinishing &&
            dialog?.isShowing == false
        ) {
            dialog?.show()

            container?.visibility = View.VISIBLE
            loadingView?.visibility = View.GONE

            startDotAnimation()
            true
        } else {
            false
        }
    }

    /**
     * Unlike show(), this has no activity or showing check and starts no dot animation.
     */
    fun showLoading() {
        dialog?.show()
        container?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.a()
    }

    fun dismiss() {
        // Ending the animator moves it to value 3, so no dot stays white.
        animator?.end()
        loadingView?.c()

        // The dialog is not dismissed for a finishing activity, and any exception from dismiss is
        // caught and printed instead of propagating.
        if (contextRef.get() is Activity && !(contextRef.get() as Activity).isFinishing) {
            try {
                dialog?.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Null when the dialog was never built.
     */
    fun isShowing(): Boolean? = dialog?.isShowing
}
