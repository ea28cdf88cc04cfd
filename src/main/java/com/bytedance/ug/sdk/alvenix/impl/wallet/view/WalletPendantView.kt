package com.bytedance.ug.sdk.alvenix.impl.wallet.view

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.alvenix.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.alralin.nounsdk.noun_lite.R

import app.pendant.api.PendantInfo
import app.wallet.withdraw.DialogActionCallback
import app.wallet.withdraw.WithdrawDialog
import app.wallet.withdraw.WithdrawDialogV2
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import app.net.callback.ResultCallback
import app.reward.RewardDispatcher
import app.reward.WalletWithdrawModel
import ads.rolling.CharStrategies
import ads.rolling.ScrollDirection

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.pangrowth_alvenix_wallet_pendant.view.*

import org.json.JSONObject

class WalletPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val config: WalletPendantConfig
) : FrameLayout(context, attrs), PendantInfo {

    companion object {
        private const val TAG = "WalletPendantView"
    }

    private val amountFormat: DecimalFormat = DecimalFormat("#0.00")
    private var currentReward: CurrentRewardData? = null
    private var customHeight: Int = 0

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_wallet_pendant, null, false))
        alralin_wallet_tv_amount.setAnimationDuration(500L)
        alralin_wallet_tv_amount.addCharOrder("0123456789")
        alralin_wallet_tv_amount.setCharStrategy(CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN))
        alralin_wallet_tv_amount.setText("0.00", false)

        setOnClickListener {
            // A null currentReward makes the click do nothing but call onShow.
            handleWithdrawClick()
            with(PendantInfo.PendantDefaults) { reportShow() }
        }

        with(PendantInfo.PendantDefaults) { attachClickLog(this@WalletPendantView) }
    }

    private fun createWidget(context: Context, rewardWithdrawModel: WalletWithdrawModel): DialogActionCallback {
        // withdrawType 2 selects the V2 dialog; any other value gets the default one.
        return if (rewardWithdrawModel.withdrawType == 2) {
            WithdrawDialogV2(context)
        } else {
            WithdrawDialog(context)
        }
    }

    private fun formatAmountPair(currentRewardData: CurrentRewardData): Pair<String, String> {
        var current = alralin_wallet_tv_amount.text.toString()
        // rmb is in cents: 1234 formats as "12.34".
        val newAmount = amountFormat.format(currentRewardData.rmb / 100f)
        // The rolling text animates char by char, so both strings must be the same length. Going
        // from "9.99" to "10.00" starts from "00.00".
        if (current.length != newAmount.length) {
            // digit count changed: roll from zeros shaped like the new amount
            current = newAmount.asSequence().map { if (it == '.') '.' else '0' }.joinToString("")
        }
        return current to newAmount
    }

    private fun playPulseAnimation(view: View?, start: Float, end: Float, degree: Float, duration: Long) {
        if (view == null) return
        // Scale goes 1 → start at 25% → end from 50% to 75% → back to 1.
        val pvhScaleX = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.25f, start),
            Keyframe.ofFloat(.5f, end),
            Keyframe.ofFloat(.75f, end),
            Keyframe.ofFloat(1f, 1f)
        )
        val pvhScaleY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0f, 1f),
            Keyframe.ofFloat(.25f, start),
            Keyframe.ofFloat(.5f, end),
            Keyframe.ofFloat(.75f, end),
            Keyframe.ofFloat(1f, 1f)
        )
        // Rotation swings between -degree and +degree every 10% of the duration and ends at 0.
        val pvhRotation = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(.1f, -degree),
            Keyframe.ofFloat(.2f, degree),
            Keyframe.ofFloat(.3f, -degree),
            Keyframe.ofFloat(.4f, degree),
            Keyframe.ofFloat(.5f, -degree),
            Keyframe.ofFloat(.6f, degree),
            Keyframe.ofFloat(.7f, -degree),
            Keyframe.ofFloat(.8f, degree),
            Keyframe.ofFloat(.9f, -degree),
            Keyframe.ofFloat(1f, 0f)
        )
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotation)
        objectAnimator.duration = duration
        objectAnimator.start()
    }

    private fun measureAmountWidth(rewardData: CurrentRewardData): Int {
        // A fresh Paint with only the view's text size is used, so the width ignores typeface and
        // letter spacing.
        val paint = Paint().apply { textSize = alralin_wallet_tv_amount.textSize }
        val amountText = amountFormat.format(rewardData.rmb / 100f)
        return paint.measureText(amountText, 0, amountText.length).toInt()
    }

    private fun handleWithdrawClick() {
        val currentRewardData = currentReward ?: return
        // When the withdraw page is not native, a non-empty withdrawUrl is opened directly.
        // Otherwise a schema with page type 9 is used.
        if (!currentRewardData.withdrawPageInNative()) {
            val withdrawUrl = currentRewardData.withdrawUrl
            withdrawUrl?.takeIf(String::isNotEmpty)?.let { url ->
                AlveNixSdk.getInstance().tryOpenUrl(context, url)
                return
            }
            val schema =
                SchemaModel.Builder().setPageType(9).setHideBar(true).setHideStatusBar(true).setNeedEncode(false)
                    .setEnterFrom("wallet_pendant").build()
            AlveNixSdk.getInstance().tryOpenSchema(context, schema)
            return
        }
        // The view is disabled while the login and withdraw request are pending, to block repeated
        // clicks. Every exit path below re-enables it.
        isEnabled = false
        val activity = ContextUtils.getActivity(context) ?: run {
            isEnabled = true
            return
        }
        if (!AlveNixConfigManager.getInstance().isLoggedIn) {
            // After a successful login the withdraw request goes on. A failed login shows a toast
            // and re-enables the view.
            AlveNixConfigManager.getInstance().login(activity, "", "", object : ILoginCallback {
                override fun loginFailed(errCode: Int, errMsg: String?) {
                    Toast.makeText(context, "请先完成登录~", Toast.LENGTH_SHORT).show()
                    isEnabled = true
                }

                override fun loginSuccess() {
                    requestWidget()
                }
            })
            return
        }
        requestWidget()
    }

    private fun requestWidget() {
        RewardDispatcher.requestTakeCashPage(object : ResultCallback<WalletWithdrawModel> {
            override fun onSuccess(result: WalletWithdrawModel) {
                // The dialog is shown only if the activity is still alive when the async result
                // arrives. The view is re-enabled either way.
                ContextUtils.getActivity(context)?.takeIf {
                    !(it.isFinishing || it.isDestroyed)
                }?.run {
                    createWidget(context, result).apply {
                        onResult(result, config.adPreloadEnable)
                        onCancel()
                    }
                } ?: run {
                    Logger.d(TAG, "activity destroyed")
                }
                isEnabled = true
            }

            override fun onError(errCode: Int, errMsg: String?) {
                Toast.makeText(context, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show()
                isEnabled = true
            }
        })
    }

    override fun getPendantName(): String = "wallet"

    override fun getPendantLogExtra(): JSONObject? = JSONObject().apply { put("show_page", config.enterFrom) }

    fun getAnchorView(): View? = iv_icon

    fun setCurrentReward(currentReward: CurrentRewardData, autoSwitch: Boolean, pulse: Boolean) {
        Logger.d(TAG, "setCurrentReward $currentReward $autoSwitch $pulse")
        this.currentReward = currentReward
        val amountWidth = measureAmountWidth(currentReward)
        // The wrapper is sized to the final amount's text width, so the rolling text does not
        // resize the pendant mid-animation.
        fl_wrapper.layoutParams = LinearLayout.LayoutParams(amountWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        fl_wrapper.requestLayout()
        val amount = formatAmountPair(currentReward)
        Logger.d(TAG, "after format $amount")

        // Equal strings mean the amount is unchanged, so neither the roll nor the pulse plays.
        if (amount.first == amount.second) {
            Logger.d(TAG, "same text, no anim")
        } else {
            // The start text is set without animation first, so the roll with autoSwitch goes from
            // the zero-padded start to the new amount.
            alralin_wallet_tv_amount.setText(amount.first, false) // set current text
            alralin_wallet_tv_amount.setText(amount.second, autoSwitch) // set next text
            if (pulse) {
                playPulseAnimation(this@WalletPendantView, 0.9f, 1.1f, 10f, 1000)
            }
        }

        // The scale is applied only after the next layout, since it needs the content's measured
        // size.
        if (this.customHeight > 0) {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val mScale = fl_real_content.height
                    val mRealWidth = fl_real_content.width

                    val realCustomHeight = customHeight
                    // Width is scaled by the same factor as height so the aspect ratio holds. With
                    // content 40x120 and customHeight 60, the container becomes 180x60.
                    val realCustomWidth = (customHeight + 0f) / mScale * mRealWidth

                    fl_container.setLayoutParams(
                        LayoutParams(
                            realCustomWidth.toInt(),
                            realCustomHeight
                        )
                    )

                    //重新计算scale
                    val customScale = customHeight * 1f / fl_real_content.height
                    // A ratio above 10 is taken as a layout pass before the content has real size,
                    // so the listener stays registered and retries on the next layout.
                    if (customScale > 10) {
                        return
                    }
                    Logger.d(TAG, "setCustomHeight customScale = $customScale")
                    fl_real_content.pivotX = 0f
                    fl_real_content.pivotY = 0f
                    fl_real_content.scaleX = customScale
                    fl_real_content.scaleY = customScale
                    this@WalletPendantView.requestLayout()
                    // The listener removes itself only after the scale is applied, so each call
                    // with customHeight > 0 registers one listener that runs until a usable size
                    // is seen.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        this@WalletPendantView.requestLayout()
    }

    fun setStyle(style: PendantStyle) {

        // LIGHT is a half-transparent black and DARK is opaque black.
        val color = when (style) {
            PendantStyle.LIGHT -> Color.parseColor("#80000000")
            PendantStyle.DARK -> Color.parseColor("#000000")
        }
        (fl_real_content.background as GradientDrawable).setColor(color)

        invalidate()
    }

    fun setCustomHeight(customHeight: Int) {
        Logger.d(TAG, "setCustomHeight $customHeight")
        // This is read only by later setCurrentReward calls and drawChild, so it should be set
        // before the reward for the scaling to take effect.
        this.customHeight = customHeight
    }


    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        // While a custom height is set, children are not drawn until the container's measured
        // height equals it, so no frame shows the unscaled content.
        if (this.customHeight > 0 && this@WalletPendantView.fl_container.height != this.customHeight) {
            return false
        }

        return super.drawChild(canvas, child, drawingTime)
    }

}
