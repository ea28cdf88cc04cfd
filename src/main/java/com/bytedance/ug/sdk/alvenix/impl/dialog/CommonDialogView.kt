/*
 * A FrameLayout that builds a reward dialog from an inflated layout and lets callers fill it
 * through setters. Each setter looks up one child by id, and most also make that child visible.
 * showExpressAd first measures the dialog card at its natural size. Only if the card fits within
 * two-thirds of the screen height does it reveal the ad slot and request a native express ad. The
 * ad view is added only if its shape is not too tall, and it is removed again when the ad closes.
 */
package com.bytedance.ug.sdk.alvenix.impl.dialog

import ad.reward.CommonAdLoader
import ad.reward.NativeAdListener
import android.app.Activity
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ug.sdk.detect.ui.widget.ScreenUtils
import com.alralin.nounsdk.noun_lite.R

/**
 * 通用弹窗样式
 */
class CommonDialogView(
    val activity: Activity,
    val enterFrom: String,
    val expressRit: String? = null,
    attrs: AttributeSet? = null,
) : FrameLayout(activity, attrs) {

    companion object {}

    /**
     * Inflating in init means every setter's findViewById can find its children right after
     * construction. The null root means the layout's own root layout params are not applied.
     */
    init {
        addView(
            LayoutInflater.from(activity)
                .inflate(R.layout.alralin_alvenix_common_dialog_layout, null, false)
        )
    }

    /**
     * Each call adds another child, so calling it twice stacks both views in the container.
     */
    fun setContent(view: View) {
        findViewById<FrameLayout>(R.id.fl_container).addView(view)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.textview_title).apply {
            visibility = VISIBLE
            text = title
        }
    }

    fun setHint(hint: String) {
        findViewById<TextView>(R.id.textview_hint).apply {
            visibility = VISIBLE
            text = hint
        }
    }


    fun setTopDrawable(resInt: Int) {
        findViewById<ImageView>(R.id.imageview_top_drawable).apply {
            visibility = VISIBLE
            setBackgroundResource(resInt)
        }
    }

    fun setTopTitle(topTitle: String) {
        findViewById<TextView>(R.id.textview_top_title).apply {
            visibility = VISIBLE
            text = topTitle
        }
    }

    fun setBtnText(btnText: String) {
        findViewById<TextView>(R.id.btn_textview).apply {
            text = btnText
        }
    }

    fun setBtnIcon(btnIcon: Int) {
        findViewById<ImageView>(R.id.btn_icon).apply {
            visibility = VISIBLE
            setBackgroundResource(btnIcon)
        }
    }

    /**
     * Integer division cuts off the remainder, so 5999 ms shows as 5 seconds.
     */
    fun setCountDown(time: Long) {
        findViewById<TextView>(R.id.tv_countdown).apply {
            visibility = VISIBLE
            // time is in milliseconds, shown in seconds
            text = "${time / 1000L}秒后自动领取"
        }
    }

    fun setBtnOnClickListener(onClickListener: OnClickListener) {
        findViewById<LinearLayout>(R.id.btn).apply {
            setOnClickListener(onClickListener)
        }
    }

    fun setCloseClickListener(onClickListener: OnClickListener) {
        findViewById<ImageView>(R.id.image_view_close).setOnClickListener(onClickListener)
    }

    /**
     * The non-null assertion on expressRit depends on showExpressAd checking it is not empty
     * first. The request width is the screen width and the height is 0.
     */
    private fun loadExpressAd() {
        activity.let {
            CommonAdLoader.loadNativeExpressAd(it, CommonAdLoader.NativeExpressAdRequest(
                rit = expressRit!!,
                width = ScreenUtils.getScreenWidth(activity),
                height = 0,
                enterFrom = enterFrom
            ), object : NativeAdListener {

                override fun onRendered(adView: View, imgWidth: Float, imgHeight: Float) {
                    // only show ads that are not too tall relative to the screen
                    if (1.0 * ScreenUtils.getScreenWidth(activity) / ScreenUtils.getScreenHeight(activity)  / 3 <= imgWidth/ imgHeight) {
                        findViewById<FrameLayout>(R.id.fl_express_ad).apply {
                            addView(adView, LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT,
                            ).apply {
                                // Pins the ad to the bottom of its slot.
                                gravity = Gravity.BOTTOM
                            })
                        }
                    }
                }

                // Only the ad view is removed, and the slot itself stays visible.
                override fun onClosed() {
                    findViewById<FrameLayout>(R.id.fl_express_ad).removeAllViews()
                }
            })
        }
    }

    fun showExpressAd() {
        if (!expressRit.isNullOrEmpty()) {
            // UNSPECIFIED specs ask the card for its natural size, whatever its parent allows.
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            findViewById<LinearLayout>(R.id.fl_dialog).measure(widthMeasureSpec, heightMeasureSpec)
            val mViewHeight = findViewById<LinearLayout>(R.id.fl_dialog).measuredHeight
            // On a 2400 px tall screen the limit is 1600 px, so a card measured at 1700 px never
            // loads an ad.
            if (2f * ScreenUtils.getScreenHeight(activity) / 3 >= mViewHeight) {
                findViewById<FrameLayout>(R.id.fl_express_ad).visibility = VISIBLE
                loadExpressAd()
            }
        }
    }

}
