/*
 * Fetches the treasure reward from the server through TaskExecutor and delivers the outcome on the
 * main looper. fetchTreasure wraps the callback in FetchTreasureTask. That task posts to the
 * config manager's host and checks the err_no/err_tips envelope. It then reads the data object and
 * posts either a failure runnable or a DeliverSuccessTask to mainHandler. Each path through run
 * that returns normally posts exactly one callback, so TreasureCallback always hears from this
 * dispatcher on the main thread.
 */
package app.treasure.reward

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import lucky.download.TaskExecutor
import com.alralin.nounsdk.proguard.reward.CommonDoneModel
import org.json.JSONObject

object TreasureDispatcher {

    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread
     * whichever thread FetchTreasureTask ran on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun fetchTreasure(callback: TreasureCallback) {
        TaskExecutor.execute(FetchTreasureTask(callback))
    }

    /**
     * Carries the server's own non-zero err_no and err_tips to the callback, reading the callback
     * through the task rather than keeping its own reference.
     */
    private class DeliverFailTask(
        private val task: FetchTreasureTask,
        private val errCode: Int,
        private val errTips: String
    ) : Runnable {
        override fun run() {
            task.callback.onFailure(errCode, errTips)
        }
    }

    /**
     * Rebuilds the parsed fields into a TreasureDetail and a CommonDoneModel on the main thread;
     * the model's leading 0 and "success" are fixed, not taken from the response.
     */
    private class DeliverSuccessTask(
        private val task: FetchTreasureTask,
        private val curTime: Long,
        private val nextTime: Long,
        private val rewardType: String,
        private val rewardAmount: Int,
        private val showAd: Boolean,
        private val adAmount: Int,
        private val adRit: Int,
        private val adTaskKey: String,
        private val displayBtn: String,
        private val displayTag: String,
        private val displayTitleFirst: String,
        private val displayTitleSecond: String
    ) : Runnable {
        override fun run() {
            task.callback.onSuccess(
                TreasureDetail(curTime, nextTime),
                CommonDoneModel(
                    0, "success", rewardType, rewardAmount,
                    showAd, adAmount, adRit, adTaskKey, displayBtn, displayTag,
                    displayTitleFirst, displayTitleSecond
                )
            )
        }
    }

    private class FetchTreasureTask(val callback: TreasureCallback) : Runnable {

        override fun run() {
            val mgr = AlveNixConfigManager.getInstance()
            val url = mgr.host + "/alvenix/open/v1/task/done/treasure_task"
            // postRequest returns the response directly, so this task blocks its thread until the
            // reply arrives.
            val resp = mgr.postRequest(20480, url, JSONObject())
            // A null, empty or non-JSON body, or one lacking either envelope key (err_no alone
            // counts as malformed), is reported as -1 "unknown", so callers cannot tell them apart.
            val json = JsonUtils.toJsonObject(resp?.content)
            if (json == null || !json.has("err_no") || !json.has("err_tips")) {
                mainHandler.post { callback.onFailure(-1, "unknown") }
                return
            }
            val errCode = json.optInt("err_no")
            val errTips = json.optString("err_tips")
            // Any non-zero err_no is passed through unchanged, so server codes share one error
            // space with the local -1 and -2.
            if (errCode != 0) {
                mainHandler.post(DeliverFailTask(this, errCode, errTips))
                return
            }
            val data = json.optJSONObject("data")
            if (data == null) {
                mainHandler.post { callback.onFailure(-2, "data empty") }
                return
            }
            val rewardType = data.optString("reward_type")
            val rewardAmount = data.optInt("reward_amount")
            val showAd = data.optBoolean("is_ad")
            // A missing ad object yields 100, but an ad object without amount yields optInt's 0;
            // e.g. data {} gives 100 while data {"ad":{}} gives 0.
            val adAmount = data.optJSONObject("ad")?.optInt("amount") ?: 100
            val adRit = data.optJSONObject("ad")?.optInt("rit") ?: 0
            val adTaskKey = data.optJSONObject("ad")?.optString("ad_task_key") ?: ""
            val displayBtn = data.optJSONObject("ad")?.optString("display_btn") ?: ""
            val displayTag = data.optJSONObject("ad")?.optString("display_tag") ?: ""
            val displayTitleFirst = data.optString("display_title_first") ?: ""
            val displayTitleSecond = data.optString("display_title_second") ?: ""
            // An absent treasure_detail and an absent key both yield 0, so a missing time cannot
            // be told apart from one the server sent as 0.
            val curTime = data.optJSONObject("treasure_detail")?.optLong("CurTime") ?: 0L
            val nextTime = data.optJSONObject("treasure_detail")?.optLong("NextTime") ?: 0L
            mainHandler.post(
                DeliverSuccessTask(
                    this, curTime, nextTime,
                    rewardType, rewardAmount, showAd,
                    adAmount, adRit, adTaskKey,
                    displayBtn, displayTag, displayTitleFirst, displayTitleSecond
                )
            )
        }
    }
}
