package com.bytedance.ug.sdk.luckycat.impl.wallet.view

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantStyle
import com.bytedance.ug.sdk.alvenix.impl.widget.UnspecFrameLayout
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger

import app.pendant.api.PendantInfo
import app.wallet.withdraw.DialogActionCallback
import app.wallet.withdraw.WithdrawDialog
import app.wallet.withdraw.WithdrawDialogV2
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import app.net.callback.ResultCallback
import ads.rolling.CharStrategies
import ads.rolling.ScrollDirection
import app.reward.RewardDispatcher
import app.reward.WalletWithdrawModel

import com.alralin.nounsdk.noun_lite.R

import org.json.JSONObject

@SuppressLint("ViewConstructor")
class LevelPendantView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0,
        val config: LevelPendantConfig,
) : FrameLayout(context, attrs), PendantInfo {

    private var customHeight = 0

    private var currentReward: CurrentRewardData? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.alralin_alvenix_level_pendant, null, false)
        addView(contentView)

        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setAnimationDuration(500)
        // Only the digits 0-9 are in the roll order.
        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).addCharOrder("0123456789")
        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setCharStrategy(CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN))
        findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setText("0", false)

        // The withdraw flow starts before the click is reported through onPendantClick.
        setOnClickListener {

            openWithdraw()

            with(PendantInfo.PendantDefaults) { reportShow() }
        }

        with(PendantInfo.PendantDefaults) { attachClickLog(this@LevelPendantView) }
    }

    private fun formatAmountPair(t: CurrentRewardData): Pair<String, String> {
        val current = findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).text.toString()
        // A missing level shows as 0, matching the text set in init.
        val target = "${t.userLevel?.level ?: 0}"

        // Digits are rolled only between strings of equal length; otherwise the start is all zeros
        // of the target's length, so 9 to 10 rolls from "00" to "10".
        val formattedCurrent = if (current.length == target.length) {
            current
        } else {
            // Any '.' is kept in place so only digit positions roll.
            target.map { if (it == '.') it else '0' }.joinToString(separator = "")
        }

        return Pair(formattedCurrent, target)
    }

    private fun measureAmountWidth(t: CurrentRewardData): Int {
        val paint = Paint()
        paint.textSize = findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).textSize
        val text = "${t.userLevel?.level ?: 0}"
        return paint.measureText(text, 0, text.length).toInt()
    }

    fun setCurrentReward(t: CurrentRewardData, animate: Boolean, bounce: Boolean) {
        Logger.d("LevelPendantView", "setCurrentReward $t $animate $bounce")
        this.currentReward = t
        // The wrapper is sized to the target text width before the roll, so digits do not shift
        // while it animates.
        val amountWidth = measureAmountWidth(t)
        findViewById<FrameLayout>(R.id.fl_wrapper).layoutParams = LinearLayout.LayoutParams(amountWidth, ViewGroup.LayoutParams.WRAP_CONTENT).also {
            it.gravity = Gravity.CENTER_VERTICAL
        }
        findViewById<FrameLayout>(R.id.fl_wrapper).requestLayout()

        val amountPair = formatAmountPair(t)
        val (current, target) = amountPair
        Logger.d("LevelPendantView", "after format $amountPair")

        // With equal text there is no roll and no bounce, but the size is still recalculated
        // below.
        if (current == target) {
            Logger.d("LevelPendantView", "same text, no anim")
        } else {
            // The start text is set without animation, so the roll always begins from the
            // formatted start value and not from whatever is shown.
            findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setText(current, false)
            findViewById<RollingTextView>(R.id.alralin_wallet_tv_amount).setText(target, animate)

            if (bounce) {
                playBounceAnimation(this, 0.9f, 1.1f, 10f, 1000)
            }
        }

        if (customHeight > 0) {
            // Content size is known only after layout, so the resize is deferred to a
            // global-layout callback rather than done here.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val realContentHeight = findViewById<LinearLayout>(R.id.fl_real_content).height
                    val realContentWidth = findViewById<LinearLayout>(R.id.fl_real_content).width
                    // Keeps the content's aspect ratio at the new height: content 40x100 with
                    // customHeight 80 gives a container width of 80 / 40 * 100 = 200.
                    val containerWidth = (customHeight + 0f) / realContentHeight * realContentWidth
                    findViewById<UnspecFrameLayout>(R.id.fl_container).layoutParams = FrameLayout.LayoutParams(
                            containerWidth.toInt(), customHeight
                    )

                    val customScale = 1f * customHeight / findViewById<LinearLayout>(R.id.fl_real_content).height
                    // A ratio above 10 most likely means the content height is still tiny or zero,
                    // so the listener stays attached and tries again on the next layout pass.
                    if (customScale > 10) {
                        return
                    }
                    Logger.d("LevelPendantView", "setCustomHeight customScale = $customScale")
                    val realDrawContainer = findViewById<LinearLayout>(R.id.fl_real_content)
                    // Pivot at the top-left corner so the scaled content grows from the
                    // container's origin rather than from its center.
                    realDrawContainer.pivotX = 0f
                    realDrawContainer.pivotY = 0f
                    realDrawContainer.scaleX = customScale
                    realDrawContainer.scaleY = customScale
                    requestLayout()
                    // Removed only after the scale is applied, so the resize runs once for each
                    // setCurrentReward call that reaches this point.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
        requestLayout()
    }

    fun applyStyle(style: PendantStyle) {
        val bgColor = when (style) {
            PendantStyle.LIGHT -> Color.parseColor("#80000000")
            PendantStyle.DARK -> Color.parseColor("#000000")
        }
        val realDrawContainer = findViewById<LinearLayout>(R.id.fl_real_content)
        (realDrawContainer.background as GradientDrawable).setColor(bgColor)
        invalidate()
    }

    fun setCustomHeight(customHeight: Int) {
        Logger.d("LevelPendantView", "setCustomHeight $customHeight")
        // Takes effect only on the next setCurrentReward call, which installs the resize listener.
        this.customHeight = customHeight
    }

    private fun openWithdraw() {
        val data = currentReward
        if (data != null) {
            // Without a native withdraw page, a non-empty withdrawUrl is opened; when it is null
            // or empty, the wallet schema is opened instead.
            if (!data.withdrawPageInNative()) {
                data.withdrawUrl?.takeIf { it.isNotEmpty() }?.also {
                    AlveNixSdk.getInstance().tryOpenUrl(context, it)
                } ?: kotlin.run {
                    AlveNixSdk.getInstance().tryOpenSchema(context, SchemaModel.Builder()
                            .setPageType(9)
                            .setHideBar(true)
                            .setHideStatusBar(true)
                            .setNeedEncode(false)
                            .setEnterFrom("wallet_pendant")
                            .build())
                }
            } else {
                // Disabled while login or the cash-page request is pending so repeated clicks do
                // not start parallel requests; every outcome below enables it again.
                isEnabled = false
                val activity = ContextUtils.getActivity(context)
                if (activity != null) {
                    if (AlveNixConfigManager.getInstance().isLoggedIn()) {
                        fetchAndShowReward()
                    } else {
                        AlveNixConfigManager.getInstance()
                                .login(activity, "", "", object : ILoginCallback {
                                    override fun loginSuccess() {
                                        fetchAndShowReward()
                                    }

                                    override fun loginFailed(errCode: Int, errMsg: String?) {
                                        Toast.makeText(context, "请先完成登录~", Toast.LENGTH_SHORT).show()
                                        isEnabled = true
                                    }
                                })
                    }
                } else {
                    isEnabled = true
                }
            }
        }
    }

    private fun buildHandler(context: Context, model: WalletWithdrawModel): DialogActionCallback {
        return when (model.withdrawType) {
            // withdrawType 2 selects WithdrawDialogV2; any other value falls back to
            // WithdrawDialog.
            2 -> WithdrawDialogV2(context)
            else -> WithdrawDialog(context)
        }
    }

    private fun fetchAndShowReward() {
        RewardDispatcher.requestTakeCashPage(object : ResultCallback<WalletWithdrawModel> {
            override fun onSuccess(result: WalletWithdrawModel) {
                val activity = ContextUtils.getActivity(context)
                // No dialog is built when the activity is gone, is finishing or has been
                // destroyed, but the view is enabled again either way.
                if (activity == null || activity.isFinishing || activity.isDestroyed) Logger.d("LevelPendantView", "activity destroyed") else buildHandler(context, result).also {
                    it.onResult(result, config.adPreloadEnable)
                    it.onCancel()
                }
                isEnabled = true
            }

            override fun onError(errCode: Int, errMsg: String?) {
                Toast.makeText(context, "当前网络不可用，请稍后重试", Toast.LENGTH_SHORT).show()
                isEnabled = true
            }
        })
    }

    private fun playBounceAnimation(view: View?, start: Float, end: Float, power: Float, duration: Long) {
        if (view == null) return

        // The scale goes 1 -> start at 1/4 -> end at 1/2, holds until 3/4, and returns to 1 at the
        // end.
        val scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0F, 1f), Keyframe.ofFloat(1f / 4f, start), Keyframe.ofFloat(1f / 2f, end), Keyframe.ofFloat(3f / 4f, end), Keyframe.ofFloat(1F, 1f))
        val scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0F, 1f), Keyframe.ofFloat(1f / 4f, start), Keyframe.ofFloat(1f / 2f, end), Keyframe.ofFloat(3f / 4f, end), Keyframe.ofFloat(1F, 1f))

        // 首尾为0，中间按相同幅度正负交替摆动
        val steps = 10
        val keyframes = Array(steps + 1) {
            val fraction: Float = it / steps.toFloat()
            // The first and last frames are 0 so the rotation starts and ends upright; frames in
            // between alternate +power and -power degrees.
            val swing = if (it == 0 || it == steps) 0f else power

            Keyframe.ofFloat(fraction, if (it % 2 == 0) swing else -swing)
        }

        val rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, *keyframes)

        fun startAnimation() {
            ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).also { it.duration = duration }.start()
        }
        startAnimation()
    }

    fun getAnchorView(): View? = findViewById<ImageView>(R.id.iv_icon)

    // 设置了自定义高度时，容器高度与之一致前不绘制子视图
    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        if (customHeight > 0) {
            // With a custom height set, children are drawn only once fl_container has been resized
            // to exactly customHeight, which hides the unscaled layout for the frame before the
            // global-layout pass resizes it.
            return findViewById<UnspecFrameLayout>(R.id.fl_container).height == customHeight && super.drawChild(canvas, child, drawingTime)
        }

        return super.drawChild(canvas, child, drawingTime)
    }

    override fun getPendantName(): String = "level"

    override fun getPendantLogExtra(): JSONObject? = JSONObject().apply {
        put("show_page", config.enterFrom)
    }

    companion object
}
