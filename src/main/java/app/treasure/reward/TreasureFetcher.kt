/*
 * Fetches treasure timing details from the configured host on a background executor and reports
 * the outcome to a TreasureCallback. FetchTask requests the endpoint and parses the body as JSON.
 * It then posts one of three results: PostSuccess with CurTime and NextTime, PostError with the
 * server's code and tips, or a local failure code. Every result is posted through mainHandler, so
 * callback methods run on the main looper.
 */
package app.treasure.reward

import ads.manager.AlveNixConfigManager
import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import lucky.download.TaskExecutor
import com.alralin.nounsdk.proguard.reward.CommonDoneModel

object TreasureFetcher {
    private var mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once, and the result arrives later through the callback.
     */
    fun fetchTreasure(callback: TreasureCallback) {
        TaskExecutor.execute(TreasureFetcher.FetchTask(callback))
    }

    class FetchTask(val callback: TreasureCallback) : Runnable {
        override fun run() {
            val host = AlveNixConfigManager.getInstance().host
            host.let {
                AlveNixConfigManager.getInstance().getRequestSimple(20480, it + "/alvenix/open/v1/task/treasure_detail")
            }.let {
                // An empty, missing or non-JSON response body becomes null and ends as
                // onFailure(-1, "unknown").
                JsonUtils.toJsonObject(it?.content)
            }.let {
                // A JSON object that lacks either field is treated like an unreadable response, so
                // it also ends as code -1.
                if (it != null && (it.has("err_no") && it.has("err_tips"))) {
                    it
                } else {
                    null
                }
            }.let {
                if (it != null) {
                    var code = it.optInt("err_no")
                    var tips = it.optString("err_tips")
                    // Only err_no 0 is a success, and any other value is passed to the callback
                    // unchanged with its err_tips.
                    if (code == 0) {
                        it.optJSONObject("data").let {
                            if (it != null) {
                                // A missing treasure_detail object or field becomes 0. For
                                // example, {"CurTime":5} gives curTime 5 and nextTime 0.
                                var curTime = it.optJSONObject("treasure_detail")?.optLong("CurTime") ?: 0L
                                var nextTime = it.optJSONObject("treasure_detail")?.optLong("NextTime") ?: 0L
                                mainHandler.post(PostSuccess(curTime, nextTime, this))
                            } else {
                                // A success response whose data is missing or is not an object is
                                // reported as -2.
                                mainHandler.post(Runnable { callback.onFailure(-2, "data empty") })
                            }
                        }
                    } else {
                        mainHandler.post(PostError(code, tips, this))
                    }
                } else {
                    mainHandler.post(Runnable { callback.onFailure(-1, "unknown") })
                }
            }
        }

        /**
         * Keeps the task so its callback can be reached when this runs on the main thread.
         */
        class PostSuccess(val curTime: Long, val nextTime: Long, val task: FetchTask) : Runnable {
            override fun run() {
                task.callback.onSuccess(TreasureDetail(curTime, nextTime), CommonDoneModel())
            }
        }

        class PostError(val code: Int, val tips: String, val task: FetchTask) : Runnable {
            override fun run() {
                task.callback.onFailure(code, tips)
            }
        }
    }
}
