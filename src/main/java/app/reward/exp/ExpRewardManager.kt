/*
 * Fetches reward data for two task keys and parses it from server JSON into ProcessModel,
 * ExpReward and WxTaskDetail values. fetchExpReward hands a request and ExpRewardParser to
 * RewardApi. fetchExpProcess and fetchWxReward submit fetcher runnables to ThreadPlus. Each
 * fetcher requests the task-detail endpoint, picks the matching entry from data.tasks, and posts
 * its result or error through the shared main-looper Handler. WxRewardFetcher also relies on
 * parseLuckyDrawInfo to turn server_extra into a WxTaskDetail.
 */
package app.reward.exp

import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.task.ProcessModel
import com.alralin.nounsdk.proguard.task.WxNode
import com.alralin.nounsdk.proguard.task.WxTaskDetail
import ads.manager.AlveNixConfigManager
import app.reward.task.GetRewardRequest
import app.reward.task.RequestParser
import app.reward.task.RewardApi
import app.reward.task.RewardCallback
import app.net.callback.ResultCallback
import org.json.JSONObject

object ExpRewardManager {

    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread,
     * whichever thread ran the fetcher.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns null when process_info is absent or when parsing throws; otherwise it returns an
     * ExpReward even if reward_list is missing.
     */
    internal class ExpRewardParser : RequestParser<ExpReward> {
        override fun parse(data: JSONObject): ExpReward? {
            try {
                data.optJSONObject("process_info")?.let {
                    // optInt gives 0 for any missing key, so a process_info of {} still yields a
                    // ProcessModel with five zeros.
                    val processModel = ProcessModel(it.optInt("limits"), it.optInt("action_times"), it.optInt("times"), it.optInt("daily_times"), it.optInt("complete_status"))
                    return ExpReward(processModel).apply {
                        // Only entry 0 is read. For reward_list
                        // [{amount:50,type:"coin"},{amount:10}] the result is amount 50 and type
                        // "coin"; a missing list keeps the defaults of 0 and "".
                        data.optJSONArray("reward_list")?.let { rewardList ->
                            rewardAmount = rewardList.optJSONObject(0)?.optInt("amount") ?: 0
                            rewardType = rewardList.optJSONObject(0)?.optString("type") ?: ""
                        }
                    }
                }
            } catch (e: Throwable) {
                // malformed data yields no reward
            }
            // Reached when process_info is missing or when the try block threw.
            return null
        }
    }

    /**
     * Returns null when itemsJson is null or lacks a process_info object. The node list is null,
     * not empty, when wx_lucky_draw_nodes is missing or empty.
     */
    fun parseLuckyDrawInfo(itemsJson: JSONObject?): WxTaskDetail? {
        // Declared as a var outside the lambda because the apply block assigns it and the return
        // after the loop reads it.
        var processInfo: ProcessModel? = null
        itemsJson?.let { json ->
            json.optJSONObject("process_info")?.apply {
                processInfo = ProcessModel(optInt("limits"), optInt("action_times"), optInt("times"), optInt("daily_times"), optInt("complete_status"))
            }
            var wxLuckyDrawNodes: ArrayList<WxNode>? = null
            // Entries that are not objects, including JSON nulls, are skipped. For [{node_no:1},
            // 5] the list holds one WxNode, and [] gives a null list.
            json.optJSONArray("wx_lucky_draw_nodes")?.takeIf { it.length() > 0 }?.let {
                wxLuckyDrawNodes = ArrayList()
                for (i in 0 until it.length()) {
                    (it.get(i) as? JSONObject)?.apply {
                        val wxNode = WxNode(
                            optInt("node_no"),
                            optString("reward_type"),
                            optInt("reward_amount"),
                            optString("reward_desc")
                        )
                        wxLuckyDrawNodes?.add(wxNode)
                    }
                }
            }
            // A missing process_info discards any parsed nodes and returns null.
            return processInfo?.let { WxTaskDetail(it, wxLuckyDrawNodes) }
        }
        return null
    }

    /**
     * Parsing and callback delivery happen inside RewardApi, with ExpRewardParser converting the
     * response data.
     */
    fun fetchExpReward(callback: RewardCallback<ExpReward>) {
        RewardApi.getReward(GetRewardRequest("exp_video_total"), ExpRewardParser(), callback)
    }

    /**
     * Returns at once; the result arrives later through the callback.
     */
    fun fetchWxReward(callback: ResultCallback<WxTaskDetail>) {
        ThreadPlus.submitRunnable(WxRewardFetcher(callback))
    }

    fun fetchExpProcess(callback: ResultCallback<ProcessModel>) {
        ThreadPlus.submitRunnable(ExpTaskFetcher(callback))
    }

    /**
     * Makes a blocking request on whichever thread runs it, then reports the outcome through
     * mainHandler.
     */
    internal class ExpTaskFetcher(private val rewardCallback: ResultCallback<ProcessModel>) : Runnable {
        override fun run() {
            // The task_keys parameter limits the detail query to the exp_video_total task.
            var taskDetailUrl = AlveNixConfigManager.getInstance().host + "/reward/customer/tasks/detail"
            val params: MutableMap<String, String> = HashMap()
            params["task_keys"] = "exp_video_total"
            taskDetailUrl = UrlUtils.appendParams(taskDetailUrl, params)
            // A null response, empty content, a malformed body or one lacking code or message is
            // answered with the 90005 error.
            AlveNixConfigManager.getInstance().getRequestSimple(20480, taskDetailUrl)?.let {
                // The check is true when content is null or empty. return@let leaves only the let
                // block, whose non-null result keeps the trailing elvis from posting a second
                // error.
                if (it.content?.isEmpty() != false) { mainHandler.post { rewardCallback.onError(90005, "") }; return@let }
                val responseJson = JsonUtils.toJsonObject(it.content) ?: run { mainHandler.post { rewardCallback.onError(90005, "") }; return@let }
                if (responseJson.has("code") && responseJson.has("message")) {
                    val code = ResponseUtils.getIntErrorCode(responseJson)
                    val msg = ResponseUtils.getMessage(responseJson)
                    val dataJson = responseJson.optJSONObject("data")
                    // Code 0 counts as success. Any other code is passed through with the server's
                    // own message.
                    if (code == 0) {
                        var itemDetailJson: JSONObject? = null
                        // The loop does not break, so if several entries carry the key, the last
                        // one wins.
                        dataJson?.optJSONArray("tasks")?.let { array ->
                            for (i in 0 until array.length()) {
                                // A tasks entry that is not an object is skipped.
                                if ((array[i] as? JSONObject)?.optString("task_key") == "exp_video_total") {
                                    // This cast cannot fail, because the as? check on the same
                                    // index just succeeded.
                                    itemDetailJson = array[i] as JSONObject
                                }
                            }
                        }
                        // A missing server_extra or process_info falls through to the error post
                        // below.
                        itemDetailJson?.optJSONObject("server_extra")?.let { json ->
                            json.optJSONObject("process_info")?.let {
                                mainHandler.post(ExpProcessNotifier(it, this))
                                // Exits run() entirely, so the error post below is skipped and the
                                // callback gets only the success.
                                return
                            }
                        }
                        // Reached when no task matched or the matched task lacked
                        // server_extra.process_info.
                        mainHandler.post { rewardCallback.onError(90005, "") }
                    } else {
                        mainHandler.post(ExpErrorNotifier(code, msg, this))
                    }
                } else mainHandler.post { rewardCallback.onError(90005, "") }
            } ?: mainHandler.post { rewardCallback.onError(90005, "") }
        }

        /**
         * Builds the ProcessModel on the main thread from the same five keys that ExpRewardParser
         * reads.
         */
        internal class ExpProcessNotifier(private val processItem: JSONObject, private val expTaskFetcher: ExpTaskFetcher) : Runnable {
            override fun run() {
                expTaskFetcher.rewardCallback.onSuccess(ProcessModel(processItem.optInt("limits"), processItem.optInt("action_times"), processItem.optInt("times"), processItem.optInt("daily_times"), processItem.optInt("complete_status")))
            }
        }

        internal class ExpErrorNotifier(private val code: Int, private val msg: String, private val expTaskFetcher: ExpTaskFetcher) : Runnable {
            override fun run() {
                expTaskFetcher.rewardCallback.onError(code, msg)
            }
        }
    }

    /**
     * Follows the same flow as ExpTaskFetcher for wx_video_total. It parses server_extra with
     * parseLuckyDrawInfo and adds rit and taskKey before posting.
     */
    internal class WxRewardFetcher(private val rewardCallback: ResultCallback<WxTaskDetail>) : Runnable {
        override fun run() {
            var taskDetailUrl = AlveNixConfigManager.getInstance().host + "/reward/customer/tasks/detail"
            val params: MutableMap<String, String> = HashMap()
            params["task_keys"] = "wx_video_total"
            taskDetailUrl = UrlUtils.appendParams(taskDetailUrl, params)
            AlveNixConfigManager.getInstance().getRequestSimple(20480, taskDetailUrl)?.let {
                // As in the experience fetcher, a null response, empty content or missing code or
                // message is answered with the 90005 error.
                if (it.content?.isEmpty() != false) { mainHandler.post { rewardCallback.onError(90005, "") }; return@let }
                val responseJson = JsonUtils.toJsonObject(it.content) ?: run { mainHandler.post { rewardCallback.onError(90005, "") }; return@let }
                if (responseJson.has("code") && responseJson.has("message")) {
                    val code = ResponseUtils.getIntErrorCode(responseJson)
                    val msg = ResponseUtils.getMessage(responseJson)
                    val dataJson = responseJson.optJSONObject("data")
                    if (code == 0) {
                        var itemDetailJson: JSONObject? = null
                        dataJson?.optJSONArray("tasks")?.let { array ->
                            for (i in 0 until array.length()) {
                                if ((array[i] as? JSONObject)?.optString("task_key") == "wx_video_total") {
                                    itemDetailJson = array[i] as JSONObject
                                }
                            }
                        }
                        // parseLuckyDrawInfo returns null when server_extra has no process_info,
                        // which leads to the error post below.
                        itemDetailJson?.optJSONObject("server_extra")?.let { json ->
                            parseLuckyDrawInfo(json)?.apply {
                                // Takes the id of the first rit_conf entry as a string, so
                                // [{id:123},{id:456}] gives "123". An entry without id gives "0",
                                // and a missing or empty array or a non-object entry gives "".
                                rit = itemDetailJson?.optJSONObject("task_play_conf")?.optJSONArray("rit_conf")?.takeIf { array -> array.length() > 0 }?.let { array -> (array[0] as? JSONObject)?.optInt("id")?.toString() }.orEmpty()
                                // The matched entry's key equals the searched value, so this is
                                // "wx_video_total".
                                taskKey = itemDetailJson?.optString("task_key").orEmpty()

                                // The detail was changed in place above, so the notifier delivers
                                // it with rit and taskKey set. The return skips the error post.
                                mainHandler.post(WxRewardNotifier(this, this@WxRewardFetcher))
                                return
                            }
                        }
                        mainHandler.post { rewardCallback.onError(90005, "") }
                    } else {
                        // A non-zero server code is forwarded unchanged with its message.
                        mainHandler.post(WxErrorNotifier(code, msg, this))
                    }
                } else mainHandler.post { rewardCallback.onError(90005, "") }
            } ?: mainHandler.post { rewardCallback.onError(90005, "") }
        }

        /**
         * Delivers the parsed detail to the fetcher's callback on the main thread.
         */
        internal class WxRewardNotifier(private val taskDetail: WxTaskDetail, private val wxRewardFetcher: WxRewardFetcher) : Runnable {
            override fun run() {
                wxRewardFetcher.rewardCallback.onSuccess(taskDetail)
            }
        }

        /**
         * Passes the server's code and message to the fetcher's callback.
         */
        internal class WxErrorNotifier(private val code: Int, private val msg: String, private val wxRewardFetcher: WxRewardFetcher) : Runnable {
            override fun run() {
                wxRewardFetcher.rewardCallback.onError(code, msg)
            }
        }
    }
}
