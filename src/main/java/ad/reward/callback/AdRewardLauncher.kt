/*
 * Runs one reward flow at a time. It opens WxRotateDialogActivity for a task model and keeps the
 * live launcher in current and a running flag in the companion. The companion launch guards entry
 * and wraps the caller's callback so the caller hears only one result. The wrapper's onEnd then
 * resets both shared fields so the next launch can proceed.
 */
package ad.reward.callback

import android.content.Context
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateDialogActivity
import com.alralin.nounsdk.proguard.task.WxTaskDetail
import org.json.JSONObject

class AdRewardLauncher(val context: Context, private val model: WxTaskDetail, val exp: Boolean ,val callback: RewardCallback) {

    companion object {

        var current: AdRewardLauncher? = null

        private var running = false

        // Forwards only the first result, then clears the running launch.
        class OnceCallback(private val callback: RewardCallback?) : RewardCallback {
            private var called = false

            override fun onEnd(code: Int, data: JSONObject?) {
                if (!called) {
                    callback?.onEnd(code, data)
                    called = true
                }

                // The reset runs on every onEnd, not only the first, so a repeated result still
                // frees the slot.
                current = null
                running = false
            }
        }

        fun launch(context: Context, model: WxTaskDetail, exp: Boolean, callback: RewardCallback?) {

            // 31001: another launch is still in progress
            if (running) {
                callback?.onEnd(31001)
                return
            }

            running = true

            val launcher = AdRewardLauncher(context, model, exp ,OnceCallback(callback))

            launcher.launch()

            current = launcher
        }
    }

    fun launch() {
        WxRotateDialogActivity.startActivity(context, model)
    }
}
