/*
 * Shows a full-screen result dialog for a reward task that the user cannot cancel, filled from a
 * CommonDoneModel by bindModel, which also shows it. bindModel picks a success or fail icon and
 * shrinks the title, button and tag text to fit fixed widths through fitTextSize. It then either
 * starts an ad load or makes the confirm button only close the dialog. openTask later reads the
 * stored model when the confirm button fires. Subclasses hook in through onConfirmed,
 * onPrepareReward and getTaskName, and show and dismiss report to mEventListener and the event
 * tracker.
 */
package app.reward.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.impl.widget.CountDownView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils

import ad.reward.CommonAdLoader
import app.adcache.SettingsManager
import app.analytics.EventTracker
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.reward.CommonDoneModel

import org.json.JSONException
import org.json.JSONObject

/**
 * 奖励弹窗
 */
open class DoneDialog(context: Activity) :
    Dialog(context, R.style.alralin_alvenix_dialog),
    IExposeView {

    /**
     * Receives "show" and "dismiss" with null data from the show and dismiss overrides.
     */
    override var mEventListener: IEventListener? = null
    private var titleView: TextView? = null
    private var confirmButton: TextView? = null
    private var tagView: TextView? = null
    private var bottomButton: TextView? = null
    private var iconView: View? = null
    /**
     * A shared Paint whose text size fitTextSize overwrites on each measurement.
     */
    private var paint = Paint()
    /**
     * Set by bindModel and dereferenced by openTask, so the confirm button must not fire before
     * bindModel runs.
     */
    private var model: CommonDoneModel? = null

    init {
        // Lets the dialog window lay out under the status bar, full screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setCanceledOnTouchOutside(false)
        // With back and outside taps disabled, only the close view, the confirm button or the
        // bottom button can dismiss the dialog.
        setCancelable(false)
        setContentView(R.layout.alralin_alvenix_dialog_common_done)

        // openTask and requestReward read this activity back through ownerActivity.
        setOwnerActivity(context)

        // Runs after setContentView so that findViewById finds the layout's views.
        bindViews()
    }

    private fun bindViews() {
        titleView = findViewById<View>(R.id.alralin_tv_dialog_common_done_title) as TextView?
        confirmButton = findViewById<View>(R.id.alralin_tv_dialog_common_done_btn) as TextView?
        tagView = findViewById<View>(R.id.alralin_tv_dialog_red_done_tag) as TextView?
        iconView = findViewById(R.id.alralin_v_dialog_common_done_icon)
        bottomButton =
            findViewById<View>(R.id.alralin_tv_dialog_common_done_btm_btn) as TextView?
        bottomButton?.let {
            // Passes a 10 dp margin, converted to pixels, to expand the bottom button's touch
            // area.
            UIUtils.expandViewTouchDelegate(it, UIUtils.dip2Px(context, 10f).toInt())
        }
        findViewById<CountDownView?>(R.id.alralin_dialog_common_close)?.setOnClickListener { dismiss() }
        // Close type 0 leaves the close view without a countdown; any other type starts one with
        // the configured length, passing true only for type 1.
        if (SettingsManager.getDialogCloseType() != 0) {
            findViewById<CountDownView?>(R.id.alralin_dialog_common_close)?.startCountDown(
                SettingsManager.getDialogCloseCountDown(),
                SettingsManager.getDialogCloseType() == 0x01
            )
        }

        // This listener survives only on the ad path, because bindActionButton replaces it with a
        // plain dismiss when the model does not qualify for an ad.
        confirmButton?.setOnClickListener {
            openTask()
            onConfirmed()
            dismiss()
        }
    }

    /**
     * Hook run from the confirm click, after openTask and before dismiss.
     */
    open fun onConfirmed() {

    }

    private fun openTask() {
        // Without an owner activity, nothing is loaded.
        val act = ownerActivity ?: return
        CommonAdLoader.loadExcitingVideo(
            act, CommonAdLoader.ExcitingVideoAdRequest(
                model!!.adRit.toString(),
                "treasure_task"
            ), model!!.adTaskKey, null, false
        )
    }

    /**
     * Returns the largest size from textSize down to minTextSize at which text measures no wider
     * than maxTextWidth. It returns 0 when text is empty or when even minTextSize is too wide. For
     * example, with textSize 40, minTextSize 36, a max width of 240 and widths of 250 at 40, 245
     * at 39 and 239 at 38, it returns 38. A textSize of 0 measures as width 0 and returns 0, so
     * callers treat a missing view as no fit.
     */
    fun fitTextSize(textSize: Int, text: String, maxTextWidth: Int, minTextSize: Int): Int {
        if (text.isEmpty()) {
            return 0
        }

        // True when the text at the given size is wider than needWidth; an equal width counts as
        // fitting.
        val notContainText = { needTextSize: Int, needWidth: Int ->
            paint.textSize = needTextSize.toFloat()
            val textWidth = paint.measureText(text)
            needWidth < textWidth
        }

        var needSize = textSize

        if (!notContainText(needSize, maxTextWidth)) {
            return needSize
        }

        // Steps down one unit per pass and remeasures each time.
        while (needSize >= minTextSize) {
            if (!notContainText(needSize, maxTextWidth)) {
                return needSize
            }
            needSize--
        }

        return 0

    }

    @Throws(JSONException::class)
    open fun bindActionButton(button: TextView?, model: CommonDoneModel) {
        // All four fields must be set and positive for the ad path, and onPrepareReward runs
        // before the load is requested.
        if (model.showAd && model.adTaskKey.isNotEmpty() && model.adRit != 0 && model.adAmount > 0) {
            onPrepareReward()
            requestReward(model)
        } else {
            // Replaces the confirm listener from bindViews, so on this path the button no longer
            // opens a task or calls onConfirmed.
            button?.setOnClickListener {
                this@DoneDialog.dismiss()
            }
        }
        // The label is cleared first and restored only when it fits 240 dp at 12 sp or larger, so
        // a label that cannot fit leaves the button blank.
        button?.text = ""
        if (model.displayBtn.isNotEmpty()) {
            fitTextSize(
                button?.textSize?.toInt() ?: 0,
                model.displayBtn,
                UIUtils.dip2Px(context, 240f).toInt(),
                UIUtils.sp2px(12f)
            ).takeIf { it > 0 }?.let {
                button?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.toFloat()
                )
                button?.text = model.displayBtn
            }
        }
    }

    /**
     * Subclasses override this to tag the show and finish events; the default is an empty name.
     */
    open fun getTaskName(): String {
        return ""
    }

    override fun dismiss() {
        // The listener call, countdown reset and finish log all run after the base dismissal.
        super.dismiss()
        mEventListener?.onEvent("dismiss", null)
        val close = findViewById<CountDownView>(R.id.alralin_dialog_common_close)
        close?.reset()

        EventTracker.logEvent("done_dialog_finish", "task_name" to getTaskName())
    }

    override fun show() {
        super.show()
        mEventListener?.onEvent("show", null)

        EventTracker.logEvent("done_dialog_show", "task_name" to getTaskName())
    }

    @Throws(JSONException::class)
    fun bindModel(model: CommonDoneModel) {
        this.model = model

        // Only rewardNo 0 gets the success icon; any other value shows the fail icon.
        if (model.rewardNo == 0) {
            iconView?.background =
                context.getDrawable(R.drawable.alralin_alvenix_dialog_success_icon)
        } else {
            iconView?.background =
                context.getDrawable(R.drawable.alralin_alvenix_dialog_fail_icon)
        }

        // With both parts, the title reads "first second" and the span starts at the first part's
        // length, so it covers the space and the second part; a second part on its own is dropped.
        val realTitle = if (model.displayTitleFirst.isNotEmpty() && model.displayTitleSecond.isNotEmpty()) {
            val titleSpan = SpannableString("${model.displayTitleFirst} ${model.displayTitleSecond}")
            titleSpan.setSpan(
                ForegroundColorSpan(Color.parseColor("")),
                model.displayTitleFirst.length,
                titleSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleSpan
        } else if (model.displayTitleFirst.isNotEmpty()) {
            model.displayTitleFirst
        } else {
            ""
        }

        // Measured as plain text against 260 dp with a 16 sp floor; an empty or too-wide title is
        // blanked.
        fitTextSize(
            titleView?.textSize?.toInt() ?: 0,
            realTitle.toString(),
            UIUtils.dip2Px(context, 260f).toInt(),
            UIUtils.sp2px(16f)
        ).takeIf { it > 0 }?.let {
            titleView?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                it.toFloat()
            )
            titleView?.text = realTitle
        } ?: let {
            titleView?.text = ""
        }

        bindActionButton(confirmButton, model)
        // The tag becomes visible only when it fits 100 dp at 8 sp or more; otherwise its layout
        // visibility is left as it is.
        if (model.displayTag.isNotEmpty()) {
            val fitTextSize = fitTextSize(
                tagView?.textSize?.toInt() ?: 0,
                model.displayTag,
                UIUtils.dip2Px(context, 100f).toInt(),
                UIUtils.sp2px(8f)
            )
            if (fitTextSize > 0) {
                tagView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize.toFloat())
                tagView?.text = model.displayTag
                tagView?.visibility = View.VISIBLE
            }
        }
        // The bottom button needs both a label and a schema; a click opens the schema through
        // AlveNixSdk and closes the dialog.
        if (model.displayBottomBtn.isNotEmpty() && model.bottomBtnSchema.isNotEmpty()) {
            bottomButton?.text = model.displayBottomBtn
            bottomButton?.visibility = View.VISIBLE
            bottomButton?.setOnClickListener {
                AlveNixSdk.getInstance().tryOpenUrl(context, model.bottomBtnSchema)
                this.dismiss()
            }
        }
        // bindModel ends by showing the dialog, which fires the show event and log.
        this.show()
    }

    fun requestReward(model: CommonDoneModel) {
        // Passes ownerActivity as it is, the ad slot id as a string, empty extras and a new
        // RewardAdCallback.
        AlveNixConfigManager.getInstance().loadExcitingVideoAd(
            ownerActivity,
            model.adRit.toString(),
            JSONObject(),
            RewardAdCallback()
        )
    }

    @Throws(JSONException::class)
    open fun onPrepareReward() {

    }

    companion object

    class RewardAdCallback : IRewardVideoAdCallback {
        override fun onRewardSuccess(rewardData: RewardData) {
        }

        override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        }
    }
}
