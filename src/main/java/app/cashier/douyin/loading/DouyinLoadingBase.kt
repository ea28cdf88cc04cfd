/*
 * Runs a full-screen loading page. start() binds the views, applies window flags, parses the
 * launch Uri's query parameters and branches on the reported version. showLoading() shows the root
 * view, cycles three dots and reports an open event. handlePayFinished and handleResult fade out
 * the dots, then either animate the user info in or show a one-button dialog whose tap reports an
 * error result and finishes the activity. Subclasses feed intent values through the setters, and
 * those values later drive showError and checkVersion.
 */
package app.cashier.douyin.loading

import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.monitor.EventTracker
import app.pay.dialog.CommonDialog
import app.pay.dialog.CommonDialogHelper
import app.ui.payment.CounterParams
import com.alralin.nounsdk.noun_lite.R
import app.pay.util.AnimInterpolators
import app.pay.util.DisplayUtils
import cashier.PayResultHelper
import pay.sdk.base.core.result.PayTrackLogger
import pay.sdk.base.core.result.UriParamParser
import i.g.a.c.statusbar.StatusBarUtils
import i.g.a.c.statusbar.WindowFlagUtils
import app.sdk.core.common.image.loader.ImageLoader
import app.ui.util2.ActivityUtils
import app.ui.util2.SizeUtils
import org.json.JSONObject

/**
 * 抖音载入页基类
 */
abstract class DouyinLoadingBase(private val rootView: View?, private val activity: Activity?) {

    //头像显示layout
    private var userInfoLayout: LinearLayout? = null

    //头像
    private var avatarView: ImageView? = null

    //name
    private var nicknameView: TextView? = null

    //3个点layout
    private var loadingLayout: LinearLayout? = null

    //友好提示
    private var dialog: CommonDialog? = null

    //3个点动画
    private var dotAnimator: ValueAnimator? = null

    //进入时间
    private var startTime: Long = 0

    //创建时间
    private var createTime: Long = 0

    /**
     * This is replaced only when the intent carries the Uri extra, so otherwise it keeps its
     * previous value, which is null at first.
     */
    var extraParams: Map<String, String>? = null
        private set
    var isSignAndPay = false
    var token: String? = ""
    var coldStart = ""
    private var dypayVersion = ""

    /**
     * showError falls back to this when mMessage is empty.
     */
    private var mDefaultMessage: String = ""

    private var mMessage: String = ""

    private var mAvatarUrl: String = ""

    /**
     * The value is passed to PayTrackLogger.trackEnter on every parse, so subclasses override it.
     */
    open fun getBizType(): String {
        return ""
    }

    abstract fun selectPayResult(code: Int, extra: String)

    /**
     * 设置创建时间
     * @param createTime
     */
    fun setCreateTime(createTime: Long) {
        this.createTime = createTime
    }

    /**
     * When no outer callback is registered, the activity still finishes but no result is
     * delivered.
     */
    fun finishWithResult(result: Pair<String, String>) {
        EventTracker.getInstance().getOuterPayCallback()?.onPayResult(PayResultHelper.buildResult(result))
        activity?.finish()
    }

    fun showLoading() {
        // Parsing again here resets startTime. reportResultEvent subtracts startTime for
        // loading_time, so timing runs from this call.
        parseIntentData()
        rootView?.visibility = View.VISIBLE
        startLoadingDots()
        reportOpenDouyinLoading()
    }

    /**
     * 设置默认文字
     * @param message
     */
    fun setDefaultMessage(message: String) {
        this.mDefaultMessage = message
    }

    /**
     * 设置详细文字
     * @param message
     */
    fun setMessage(message: String) {
        this.mMessage = message
    }

    /**
     * 设置头像地址
     * @param url
     */
    fun setAvatarUrl(url: String) {
        this.mAvatarUrl = url
    }

    /**
     * 设置抖音版本
     * @param version
     */
    fun setDypayVersion(version: String) {
        this.dypayVersion = version
    }

    /**
     * 更新文字和头像
     * @param text
     * @param avatar
     */
    fun updateTextAndAvatar(text: String?, avatar: String?) {
        if (!text.isNullOrEmpty()) {
            // Tag 1 marks the view as having content, and showUserInfo reveals only tagged views.
            // Null or empty input leaves the view and its tag unchanged.
            nicknameView?.tag = 1
            nicknameView?.text = text
        }
        if (!avatar.isNullOrEmpty()) {
            avatarView?.tag = 1
            ImageLoader.getInstance().loadImage(activity, avatar, avatarView)
        }
    }

    /**
     * Each tagged view becomes visible and also reveals the layout. For example, if a name is set
     * but no avatar, the nickname and layout show, the avatar stays hidden, and the animation
     * runs.
     */
    fun showUserInfo() {
        nicknameView?.takeIf { it.tag == 1 }?.let {
            it.visibility = View.VISIBLE
            userInfoLayout?.visibility = View.VISIBLE
        }
        avatarView?.takeIf { it.tag == 1 }?.let {
            it.visibility = View.VISIBLE
            userInfoLayout?.visibility = View.VISIBLE
        }
        userInfoLayout?.takeIf { it.visibility == View.VISIBLE }?.let {
            animateUserInfoIn()
        }
    }

    open fun showError() {
        // This only fills and tags the views. They stay hidden until showUserInfo runs.
        updateTextAndAvatar(if (mMessage.isNullOrEmpty()) mDefaultMessage else mMessage, mAvatarUrl);
    }

    fun showErrorDialog(errCode: String, errorMsg: String, action: () -> Unit) {
        activity?.let {
            // The dialog is built once and cached. Later calls reuse the first call's title and
            // click action.
            if (dialog == null) {
                dialog = CommonDialogHelper.buildDialog(
                    CommonDialogHelper
                        .newBuilder(it)
                        .setTitle(if (TextUtils.isEmpty(errorMsg)) it.getString(R.string.cj_pay_network_error) else errorMsg)
                        .setSubTitle("")
                        .setCancelText("")
                        .setConfirmText("")
                        .setSingleText(it.getString(R.string.cj_pay_i_know))
                        .setCancelClickListener(null)
                        .setConfirmClickListener(null)
                        .setSingleClickListener {
                            // The dialog is dismissed before action runs, so it is closed before
                            // the action finishes the activity.
                            dialog?.dismiss()
                            action()
                        }
                        .setDialogWidth(0)
                        .setDialogHeight(0)
                        .setCancelColor(it.resources.getColor(R.color.cj_pay_color_gray_202))
                        .setCancelBold(false)
                        .setConfirmColor(it.resources.getColor(R.color.cj_pay_color_new_blue))
                        .setConfirmBold(false)
                        .setSingleColor(it.resources.getColor(R.color.cj_pay_color_new_blue))
                        .setSingleBold(false)
                        .setDialogStyle(R.style.CJ_Pay_Dialog_Without_Layer)
                )
            }
            dialog?.let { ActivityUtils.showSafely(it, activity) }
        }
    }

    /**
     * 处理支付结果
     * @param success
     * @param errorCode
     * @param errorMsg
     */
    fun handlePayFinished(success: Boolean, errorCode: String, errorMsg: String) {
        // The view changes must happen on the main thread. runOnUiThread runs the block at once
        // when the caller is already on that thread.
        activity?.runOnUiThread {
            hideLoading()
            if (success) {
                showUserInfo()
                // Success reports result "1" with empty error fields.
                reportResultEvent("1", "", "")
            } else {
                showErrorDialog(errorCode, errorMsg) {
                    EventTracker.getInstance().getOuterPayCallback()?.onPayResult(PayResultHelper.buildResult(PayResultHelper.errorResult()))
                    activity?.finish()
                }
            }
        }
    }

    /**
     * This matches the failure path of handlePayFinished but runs on the caller's thread. On
     * success it neither shows user info nor reports an event.
     */
    fun handleResult(success: Boolean, errorCode: String, errorMsg: String) {
        hideLoading()
        if (!success) {
            showErrorDialog(errorCode, errorMsg) {
                EventTracker.getInstance().getOuterPayCallback()?.onPayResult(PayResultHelper.buildResult(PayResultHelper.errorResult()))
                activity?.finish()
            }
        }
    }

    fun hideLoading() {
        // end() jumps the animator to its end value 3, which is outside 0..2, so the last update
        // leaves every dot on the plain drawable.
        dotAnimator?.end()
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 200L
        AnimInterpolators.createInterpolator()?.let {
            alphaAnimation.interpolator = it
        }
        alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            // GONE is set only after the 200 ms fade, so the dots stay visible while they fade.
            override fun onAnimationEnd(animation: Animation?) {
                loadingLayout?.apply {
                    visibility = View.GONE
                }
            }
        })
        loadingLayout?.startAnimation(alphaAnimation)
    }


    open fun parseIntentData() {
        activity?.let {
            startTime = System.currentTimeMillis()
            // Without this extra, extraParams keeps its earlier value.
            val intentData = it.intent?.getParcelableExtra<Uri>("tt_cj_pay_data_from_dy")
            if (intentData != null) {
                extraParams = UriParamParser.parseQuery(intentData)
            }
            PayTrackLogger.trackEnter(getBizType(), coldStart)
        }
    }

    private fun startLoadingDots() {
        rootView?.let {
            val imageViewList = mutableListOf<ImageView>(
                it.findViewById(R.id.dy_brand_loading_dot_iv1),
                it.findViewById(R.id.dy_brand_loading_dot_iv2),
                it.findViewById(R.id.dy_brand_loading_dot_iv3)
            )
            activity?.let { act ->
                dotAnimator = ValueAnimator.ofInt(0, 3).apply {
                    duration = 750
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener {
                        for (imageView in imageViewList) {
                            // The background property setter needs API 16, so older versions use
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                imageView.background =
                                    act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot)
                                if (it.animatedValue as Int in 0..2) {
                                    imageViewList[(it.animatedValue as Int)].background =
                                        act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white)
                                }
                            } else {
                                imageView.setBackgroundDrawable(act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot))
                                if (it.animatedValue as Int in 0..2) {
                                    imageViewList[(it.animatedValue as Int)].setBackgroundDrawable(act.resources.getDrawable(R.drawable.cj_pay_dy_brand_loading_dot_white))
                                }
                            }
                        }
                    }
                    start()
                }
            }
        }
    }

    private fun animateUserInfoIn() {
        userInfoLayout?.let {
            // If the activity is no longer alive, the animation is skipped.
            if (!ActivityUtils.isActivityAlive(activity)) return@let
            // The layout may have just turned visible and not yet been laid out, so it is measured
            // here to get its natural size for the offsets below.
            it.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED))
            // Scaling to 0.8 pivots at the left edge, so shifting by half of the lost width
            // centres it. A width of 200 gives 20.
            val translateXFrom = (it.measuredWidth * (1 - 0.8f)) / 2
            // The start point is half the screen height, minus half the scaled height, minus the
            // status bar, minus 88dp. For example, 2000 − 40 − 80 − 264 = 616, and the view slides
            // up from there to its resting place.
            val translateYFrom = DisplayUtils.getScreenHeight(activity) / 2 - (it.measuredHeight * 0.8f) / 2 - DisplayUtils.getStatusBarHeight(activity) - SizeUtils.dpToPx(88f, activity)
            val translateAnimation = TranslateAnimation(
                translateXFrom, 0f,
                translateYFrom, 0f
            ).apply { duration = 300L }
            val scaleAnimation = ScaleAnimation(
                0.8f, 1f,
                0.8f, 1f
            ).apply { duration = 300L }
            val alphaAnimation = AlphaAnimation(0f, 1f).apply { duration = 300L }
            // Passing true makes the three animations share the set's interpolator.
            val animationSet = AnimationSet(true).apply {
                addAnimation(scaleAnimation)
                addAnimation(translateAnimation)
                addAnimation(alphaAnimation)
            }
            AnimInterpolators.createInterpolator()?.let { interpolator ->
                animationSet.interpolator = interpolator
            }
            // fillAfter keeps the final state of full alpha, scale 1 and original place after the
            // set ends.
            animationSet.fillAfter = true
            it.startAnimation(animationSet)
        }
    }

    private fun reportResultEvent(result: String, errorCode: String, errorMessage: String?) {
        val event = JSONObject()
        try {
            event.put("result", result)
            event.put("error_code", errorCode)
            event.put("error_message", errorMessage)
            event.put("douyin_version", DisplayUtils.getDouyinVersion(activity))
            // loading_time counts from the startTime set by the last parseIntentData call.
            event.put("loading_time", System.currentTimeMillis() - startTime)
        } catch (e: Exception) {
        }
        // The event is sent even if a put failed and the object is only partly filled.
        CounterParams.helper.onEvent("wallet_cashier_douyincashier_result", event)
    }

    /**
     * Only the text before the first '.' counts, and non-numeric text becomes 0. So "3.9.1" gives
     * 3 and takes the showError path, while "4.0" shows the dialog whose tap delivers
     * lowVersionResult and finishes.
     */
    fun checkVersion() {
        // The major version is compared as a number, so "10" counts as above "3". An empty
        // version, "2" and "3" take the showError path.
        if ((dypayVersion.substringBefore('.').trim().toIntOrNull() ?: 0) <= 3) {
            showError()
        } else {
            showErrorDialog("-99", "抖音版本过低，请升级后重试") {
                finishWithResult(PayResultHelper.lowVersionResult())
            }
        }
    }


    open fun initViews() {
        // Views are bound only when the activity is non-null, but window flags are applied either
        // way.
        activity?.let {
            rootView?.setBackgroundColor(it.resources.getColor(R.color.cj_pay_color_black_161823))
            userInfoLayout = rootView?.findViewById(R.id.ll_user_info) as LinearLayout?
            avatarView = rootView?.findViewById(R.id.iv_avatar) as ImageView?
            nicknameView = rootView?.findViewById(R.id.tv_nickname) as TextView?
            loadingLayout = rootView?.findViewById(R.id.ll_dy_loading) as LinearLayout?
        }
        applyWindowFlags()
    }

    private fun applyWindowFlags() {
        StatusBarUtils.setWindowLightStatusBarWithPadding(activity?.window, rootView, false)
        WindowFlagUtils.addFlags(activity, 8192)
    }

    /**
     * The views must be bound and the intent parsed before checkVersion, because its branches fill
     * those views and read dypayVersion from the intent.
     */
    fun start() {
        initViews()
        parseIntentData()
        checkVersion()
    }

    private fun reportOpenDouyinLoading() {
        val event = JSONObject()
        try {
            // The open event always reports result "0" along with the installed version.
            event.put("result", "0")
            event.put("douyin_version", DisplayUtils.getDouyinVersion(activity))
        } catch (e: Exception) {
        }
        CounterParams.helper.onEvent("wallet_cashier_opendouyin_loading", event)
    }
}
