/*
 * Shows the meal-allowance entrance and, when tapped, opens the meal task page through the SDK's
 * schema opener with both bars hidden. A private in-progress flag blocks repeat taps until the
 * open fails or the opened page reports a dismiss event; both of those paths clear the flag and
 * then notify mealPendantEventCallback. Each accepted tap also logs a do_task_click event.
 */
package com.bytedance.ug.sdk.alvenix.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance
import com.alralin.nounsdk.noun_lite.R
import i.d.t.a.a.a.task.TaskCallback
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import app.analytics.EventTracker
import org.json.JSONObject

class MealAllowanceTaskEntrance @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context), ITaskEntrance {

    /**
     * Notified after a failed open and after the opened page is dismissed; while it is null
     * nothing is notified.
     */
    var mealPendantEventCallback: TaskCallback? = null

    init {
        addView(
            LayoutInflater.from(context).inflate(R.layout.luckcat_meal_allowance_entrance, null, false),
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        )

        this.setOnClickListener {
            // Taps that arrive while a page is open or still opening are dropped, so only one page
            // is launched at a time.
            if (this.taskInProgress) return@setOnClickListener
            taskInProgress = true
            AlveNixSdk.getInstance().openSchema(
                context,
                SchemaModel.Builder()
                    .setUrl(AlveNixConfigManager.getInstance().pageBaseUrl + "page/task_meal")
                    .setHideBar(true)
                    .setHideStatusBar(true)
                    .build(),
                object : IGoRewardCallback() {
                    override fun onFail(code: Int, msg: String?) {
                        this@MealAllowanceTaskEntrance.taskInProgress = false
                        // Compared with the first element of the cancel code: a user cancel clears
                        // the flag without a toast, and any other failure code shows a retry
                        // toast.
                        if (code != IGoRewardCallback.CODE_USER_CANCEL.first) {
                            AlveNixConfigManager.getInstance().showToast(context, "请稍后重试")
                        }
                        mealPendantEventCallback?.onTaskEvent()
                    }

                    override fun onSuccess(reward_extra: JSONObject?, page: IExposeView?) {
                        // Success does not clear the flag; it stays set until the page sends a
                        // dismiss event through this listener, and every other event key is
                        // ignored.
                        page?.registerListener(object : IEventListener {
                            override fun onEvent(key: String, params: Map<String, String>?) {
                                if (key == "dismiss") {
                                    taskInProgress = false
                                    mealPendantEventCallback?.onTaskEvent()
                                }
                            }
                        })
                    }
                })
            // Logged right after the open is requested, before its outcome is known.
            EventTracker.logEvent(
                "do_task_click",
                "task_name" to "meal"
            )
        }
    }


    override fun getView(): View = this

    override fun refresh() {

    }

    private var taskInProgress = false


    override fun create(end_x: Float, end_y: Float) {

    }

    override fun destroy() {

    }

}
