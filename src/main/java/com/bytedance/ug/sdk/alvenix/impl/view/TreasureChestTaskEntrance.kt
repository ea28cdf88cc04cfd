/*
 * A treasure-chest pendant that shows a ready label, a countdown until the next chest, or a
 * done-for-today label, driven by the "treasure" task status from the SDK. Construction and
 * refresh() query that status and pass its data to handleRewardData, which picks the label or
 * starts a TreasureCountDownTimer. A tap is ignored while rewarding and shows a toast while
 * counting. Otherwise it runs requestReward, which re-checks the status and opens the reward
 * schema only when taskStatus is 0. The timer owns the counting flag and the request callbacks own
 * the rewarding flag.
 */
package com.bytedance.ug.sdk.alvenix.impl.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.CheckRewardResult
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import app.analytics.EventTracker
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

class TreasureChestTaskEntrance @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context), ITaskEntrance {

    private lateinit var taskEntranceTv: TextView
    private lateinit var taskEntranceIv: ImageView

    /**
     * The done label is loaded once on first use and then reused, and tap handling compares the
     * shown text against this same value.
     */
    private val textDoneLazy = lazy {
        context.getString(R.string.task_treasure_chest_done)
    }

    init {
        val entranceView = LayoutInflater.from(context).inflate(R.layout.luckcat_open_treasure_chest_entrance, null, false)
        // A square entrance of 75.5 dp per side.
        val params = FrameLayout.LayoutParams(UIUtils.dip2Px(context, 75.5f).toInt(), UIUtils.dip2Px(context, 75.5f).toInt())
        addView(entranceView, params)

        this.taskEntranceTv = findViewById(R.id.tv_task_entrance)
        this.taskEntranceIv = findViewById(R.id.iv_task_entrance)

        // An initial status check so the label or countdown is right as soon as the view is built,
        // and a failure here is only logged.
        AlveNixSdk.getInstance().checkTaskReward("treasure", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                var rewardJo = checkRewardResult.getData()
                rewardJo?.let {
                    handleRewardData(rewardJo)
                }
            }

            override fun onFail(code: Int, msg: String?) {
                Logger.d("TreasureChestTaskEntrance", "checkTaskReward failed")
            }

        })

        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (rewarding) {
                    return
                }
                // Which toast appears depends on whether the shown text equals the done label: if
                // it does, the waiting_tomorrow string is shown, and otherwise the waiting_count
                // string.
                if (counting) {
                    if (taskEntranceTv.text == getTextTaskDone()) {
                        AlveNixConfigManager.getInstance().showToast(context, context.getString(R.string.task_treasure_chest_toast_waiting_tomorrow))
                    } else {
                        AlveNixConfigManager.getInstance().showToast(context, context.getString(R.string.task_treasure_chest_toast_waiting_count))
                    }
                    return
                }
                // Set before the request so that taps during the asynchronous check and schema are
                // dropped, and every result callback in requestReward clears it.
                rewarding = true

                requestReward()

                EventTracker.logEvent("do_task_click",
                        "task_name" to "treasure")
            }
        })
    }

    private fun requestReward() {
        // Used only after the status check allows a reward, where returned data updates the label
        // or timer and a failure message is shown as a toast.
        var goRewardCallback = object: IGoRewardCallback() {
            override fun onSuccess(`object`: JSONObject?, exposeView: IExposeView?) {
                `object`?.let {
                    handleRewardData(it)
                }
                rewarding = false
            }

            override fun onFail(code: Int, msg: String?) {
                msg?.let {
                    AlveNixConfigManager.getInstance().showToast(context, msg)
                }
                rewarding = false
            }
        }

        AlveNixSdk.getInstance().checkTaskReward("treasure", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                var rewardJo = checkRewardResult.getData()
                rewardJo?.let {
                    handleRewardData(rewardJo)
                }
                // Status 0 opens the schema URL taken from the check result, and any other status
                // ends the attempt after the label update above.
                if (checkRewardResult.getTaskStatus() == 0) {
                    val schemaModelBuilder = SchemaModel.Builder()
                    schemaModelBuilder.setUrl(checkRewardResult.getSchema())
                    AlveNixSdk.getInstance().openSchema(context, schemaModelBuilder.build(), goRewardCallback)
                } else {
                    rewarding = false
                }
            }

            override fun onFail(code: Int, msg: String?) {
                msg?.let {
                    AlveNixConfigManager.getInstance().showToast(context, msg)
                }
                rewarding = false
            }

        })
    }

    override fun create(x: Float, y: Float) {
    }

    override fun refresh() {
        // Skipped while a countdown runs, so a refresh cannot start a second timer on top of the
        // first.
        if (counting) {
            return
        }
        AlveNixSdk.getInstance().checkTaskReward("treasure", object : ICheckRewardCallback {
            override fun onSuccess(checkRewardResult: CheckRewardResult) {
                checkRewardResult.getData()?.let {
                    handleRewardData(it)
                }
            }

            override fun onFail(code: Int, msg: String?) {
                Logger.d("TreasureChestTaskEntrance", "checkTaskReward failed")
            }

        })
    }

    override fun destroy() {
    }

    override fun getView(): View {
        return this
    }

    /**
     * Counts down to next_time, writes the remaining time as HH:mm:ss on each tick and restores
     * the ready label at the end. It holds the entrance weakly, so a pending timer does not keep
     * the view reachable.
     */
    class TreasureCountDownTimer(ref: WeakReference<TreasureChestTaskEntrance>, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        private val ref: WeakReference<TreasureChestTaskEntrance>

        init {
            this.ref = ref
        }

        override fun onFinish() {
            ref.get()?.counting = false
            ref.get()?.let {
                it.setText(it.context.getString(R.string.task_treasure_chest))
            }
        }

        override fun onTick(leftTimeInMillisecond: Long) {
            // counting is raised on each tick rather than at start(), and it is lowered in
            // onFinish.
            ref.get()?.counting = true
            // For example, 3,725,000 ms left gives 3725 s, hour 1, minute 2 and second 5, shown as
            // 01:02:05, while hours above 99 keep all their digits.
            val leftTimeInSecond = leftTimeInMillisecond / 1000
            val hour = leftTimeInSecond / 3600
            val minute = leftTimeInSecond % 3600 / 60
            val second = leftTimeInSecond % 3600 % 60
            var timeStr = if (hour < 10) ("0" + hour) else hour.toString()
            timeStr += ":"
            timeStr += if (minute < 10) ("0" + minute) else minute.toString()
            timeStr += ":"
            timeStr += if (second < 10) ("0" + second) else second.toString()
            ref.get()?.setText(timeStr)
        }
    }

    private fun setText(textTime: String) {
        taskEntranceTv.text = textTime
    }

    /**
     * cur_time and next_time are epoch seconds, and their calendar days are compared in the
     * device's default time zone, since the Locale affects only formatting.
     */
    private fun handleRewardData(rewardData: JSONObject) {
        try {
            val curTime = rewardData.getLong("cur_time")
            val nextTime = rewardData.getLong("next_time")
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
            var currentSDFDateStr = sdf.format(curTime * 1000)
            var nextSDFDateStr = sdf.format(nextTime * 1000)
            // A next_time on another day means no more chests today, so the done label is shown
            // and no timer starts.
            if (currentSDFDateStr != nextSDFDateStr) {
                var textTaskDone = getTextTaskDone()
                setText(textTaskDone)
                return
            }
            // For example, cur_time 1000 and next_time 1600 on the same day give 600 s, which
            // starts a 600,000 ms timer ticking each second, while a gap of 1 s or less shows the
            // ready label at once.
            val leftTime = nextTime - curTime
            if (leftTime > 1) {
                TreasureCountDownTimer(WeakReference(this), (leftTime * 1000), 1000).start()
            } else {
                setText(context.getString(R.string.task_treasure_chest))
            }

        } catch (e: Exception) {
            // A missing or non-numeric cur_time or next_time raises a JSONException, which lands
            // here and leaves the current label unchanged.
            Logger.e("An exception occurred on process reward data.")
        }
    }

    private fun getTextTaskDone(): String {
        return textDoneLazy.value
    }

    companion object

    /**
     * Owned by TreasureCountDownTimer, it is true while a countdown runs and blocks both taps and
     * refresh().
     */
    private var counting: Boolean = false
    /**
     * True while a reward request is in flight, and cleared by every result callback in
     * requestReward.
     */
    private var rewarding: Boolean = false
}
