/*
 * A fixed-size sign-in pendant that, when tapped, opens the sign_in reward schema through the SDK
 * and ignores further taps until that flow ends. The signing flag is set on an accepted tap. It is
 * cleared on failure, or when the expose view returned on success reports a "dismiss" event, and
 * both of those paths then ask signinPendantEventCallback to refresh the task. Each accepted tap
 * also logs a do_task_click event, whatever the reward outcome.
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
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import i.d.t.a.a.a.task.TaskRefreshCallback
import app.analytics.EventTracker
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import org.json.JSONObject

class SignInTaskEntrance @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context), ITaskEntrance {

    /**
     * Optional hook notified after a sign-in attempt ends, either by failure or by dismissal of
     * the reward view.
     */
    var signinPendantEventCallback: TaskRefreshCallback? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.luckcat_sign_in_entrance, null, false)
        // The content is 66 by 73 dp, converted to pixels for the current screen density.
        val params = FrameLayout.LayoutParams(UIUtils.dip2Px(context, 66F).toInt(), UIUtils.dip2Px(context, 73F).toInt())
        addView(contentView, params)

        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Re-entry guard, so a second tap while a reward flow is open does nothing.
                if (signing) {
                    return
                }

                signing = true

                val schemaModel = SchemaModel.Builder().setUrl("intent://get_reward?task_key=sign_in").build()
                AlveNixSdk.getInstance().openSchema(context, schemaModel, object : IGoRewardCallback() {

                    override fun onFail(code: Int, msg: String?) {
                        signing = false
                        // A user cancel stays silent, and every other failure code shows a toast
                        // before the refresh.
                        if (IGoRewardCallback.CODE_USER_CANCEL.first != code) {
                            AlveNixConfigManager.getInstance().showToast(context, "签到失败，请稍后重试")
                        }
                        signinPendantEventCallback?.onTaskRefresh()
                    }

                    override fun onSuccess(`object`: JSONObject?, exposeView: IExposeView?) {
                        // On success, signing is cleared only by a "dismiss" event from this view,
                        // so a null exposeView leaves the flag set.
                        exposeView?.registerListener(object : IEventListener {
                            override fun onEvent(event: String, dataMap: MutableMap<String, String>?) {
                                if ("dismiss" == event) {
                                    signing = false
                                    signinPendantEventCallback?.onTaskRefresh()
                                }
                            }
                        })
                    }
                })

                // Logged on every accepted tap right after the schema request is issued, without
                // waiting for its result.
                EventTracker.logEvent("do_task_click",
                        "task_name" to "sign_in")
            }
        })
    }

    override fun create(x: Float, y: Float) {

    }

    override fun getView(): View {
        return this
    }

    override fun refresh() {

    }

    override fun destroy() {

    }

    /**
     * True from an accepted tap until the reward flow fails or its view is dismissed.
     */
    private var signing = false
}
