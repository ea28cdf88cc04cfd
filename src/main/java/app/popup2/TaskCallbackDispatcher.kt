/*
 * Fetches the newbie_redpack task detail and turns it into a RedPopupModel for a TaskDoneCallback.
 * submitCallback hands a PopupConfigFetcher to ThreadPlus. The fetcher's run makes the request,
 * picks the matching task from data.tasks, reads that task's server_extra and pop objects, and
 * builds the model. Every outcome is posted through the shared mainHandler, so the callback runs
 * on the main looper. Each path that returns normally posts exactly one callback, either onSuccess
 * or onFailed.
 */
package app.popup2

import android.os.Handler
import android.os.Looper
import ads.manager.AlveNixConfigManager
import app.json.JsonUtils
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel
import org.json.JSONObject

object TaskCallbackDispatcher {

    /**
     * This handler is bound to the main looper once, and every callback a fetcher sends goes
     * through it, so listeners never run on the thread that made the request.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The fetch is handed to ThreadPlus.submitRunnable, and the caller hears back only through
     * posts on mainHandler.
     */
    fun submitCallback(callback: TaskDoneCallback) {
        ThreadPlus.submitRunnable(PopupConfigFetcher(callback))
    }

    /**
     * Each instance holds one callback and performs one fetch.
     */
    class PopupConfigFetcher(private val callback: TaskDoneCallback) : Runnable {

        override fun run() {
            // The URL is the configured host plus the task detail path, with
            // task_keys=newbie_redpack appended as a query parameter. The call returns the
            // response directly, so run waits for it.
            val response = AlveNixConfigManager.getInstance().getRequestSimple(
                20 * 1024, UrlUtils.appendParams(
                AlveNixConfigManager.getInstance().host + "/reward/customer/tasks/detail",
                hashMapOf("task_keys" to "newbie_redpack"))
            )
            // A null response or an empty body goes straight to the generic 90002 failure at the
            // end.
            if (response != null && response.content.length > 0) {
                // Invalid JSON falls through to the generic 90002 failure.
                val responseJson = JsonUtils.toJsonObject(response.content)
                // A parsed object that lacks code or lacks message is handled the same way as
                // unparsable content.
                if (responseJson != null && responseJson.has("code") && responseJson.has("message")) {
                    val errNo = ResponseUtils.getIntErrorCode(responseJson)
                    val errMsg = ResponseUtils.getMessage(responseJson)
                    val data = responseJson.optJSONObject("data")
                    // A nonzero server code is not forwarded. It is reported as 90002 with an
                    // empty message, and the server's errMsg is dropped.
                    if (errNo == 0) {
                        // This stays null unless some entry in data.tasks has task_key
                        // newbie_redpack.
                        var jsonObject: JSONObject? = null
                        if (data != null) {
                            val jsonArray = data.optJSONArray("tasks")
                            if (jsonArray != null) {
                                // the last matching task wins
                                for (i in 0 until jsonArray.length()) {
                                    val taskObject = jsonArray.get(i) as JSONObject
                                    if (taskObject.optString(
                                            "task_key"
                                        ) == "newbie_redpack"
                                    ) {
                                        jsonObject = taskObject
                                    }
                                }
                            }
                        }
                        // When no matching task is found, onFailed is sent with errNo, which is 0
                        // on this path, together with the server's message.
                        if (jsonObject != null) {
                            val serverExtra = jsonObject.optJSONObject("server_extra")
                            // Without server_extra, isPop and needLogin are both false. When
                            // server_extra is present, needLogin is the inverse of is_post_login.
                            // For example, is_post_login true gives false, and a missing
                            // is_post_login gives true.
                            var isPop = false
                            if (serverExtra != null) {
                                isPop = serverExtra.optBoolean("is_pop")
                            }
                            var needLogin = false
                            if (serverExtra != null) {
                                needLogin = !serverExtra.optBoolean("is_post_login")
                            }
                            // showRetainDialog stays true only when server_extra is absent. Once
                            // server_extra exists, a missing is_retain reads as false.
                            var showRetainDialog = true
                            var retainDisplay = ""
                            var dialogKey = ""
                            var taskStrategyType = 0
                            if (serverExtra != null) {
                                showRetainDialog = serverExtra.optBoolean("is_retain")
                                retainDisplay = serverExtra.optString("retain_tag") ?: ""
                                dialogKey = serverExtra.optString("key") ?: ""
                                taskStrategyType = serverExtra.optInt("task_strategy_type")
                            }
                            var pop: JSONObject? = null
                            if (serverExtra != null) {
                                pop = serverExtra.optJSONObject("pop")
                            }
                            // amount falls back to 8 both when pop is missing and when pop has no
                            // amount key.
                            val amount = if (pop != null) {
                                pop.optInt("amount", 8)
                            } else {
                                8
                            }
                            // With no pop, every display string is empty. With pop present, a
                            // missing key also yields an empty string from optString.
                            val displayTitle = pop?.optString("display_title") ?: ""
                            val displayUnit = pop?.optString("display_unit") ?: ""
                            val displayTag = pop?.optString("display_tag") ?: ""
                            val openIconUrl = pop?.optString("display_open_icon_url") ?: ""
                            val displayBtn = pop?.optString("display_btn") ?: ""
                            // errNo is always 0 on this path, so a successful model always carries
                            // 0 as its first field.
                            mainHandler.post {
                                callback.onSuccess(
                                    RedPopupModel(
                                    errNo,
                                    isPop,
                                    amount,
                                    needLogin,
                                    displayTitle,
                                    displayUnit,
                                    displayTag,
                                    openIconUrl,
                                    dialogKey,
                                    showRetainDialog,
                                    retainDisplay,
                                    displayBtn,
                                    taskStrategyType
                                    )
                                )
                            }
                            return
                        }
                        mainHandler.post { callback.onFailed(errNo, errMsg) }
                    } else {
                        mainHandler.post { callback.onFailed(90002, "") }
                    }
                    return
                }
            }
            mainHandler.post { callback.onFailed(90002, "") }
        }
    }

}
