/*
 * Fetches the popup list and reports message reads over HTTP, using AlveNixConfigManager for the
 * host and the requests, with all network and parsing work inside blocks handed to
 * TaskExecutor.execute. fetchPopupList turns the response into a RedPopupModel and hands it to the
 * callback through the main-thread handler; when the API code is 0 it also picks out the
 * newUserRedpack entry. Most outcomes are also reported to ResultTracker. reportRead sends a key
 * to the read endpoint and only logs whether the server answered success.
 */
package app.popup2

import android.os.Handler
import android.os.Looper
import app.json.JsonUtils
import lucky.download.TaskExecutor
import ads.manager.AlveNixConfigManager
import app.redpacket2.ResultTracker
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.ResponseUtils
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.alralin.nounsdk.proguard.redpacket.RedPopupModel
import org.json.JSONObject

object PopupApi {

    /**
     * Every callback.onResult in fetchPopupList is posted through this handler, so callbacks run
     * on the main thread even though the request runs on the executor.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun fetchPopupList(urlParams: MutableMap<String, String>, callback: TaskDataCallback) {
        TaskExecutor.execute {
            // The caller's map is changed in place on the worker thread, so it keeps the scene
            // entry after the call.
            urlParams["scene"] = "taskSDK"

            val response = AlveNixConfigManager.getInstance().getRequestSimple(
                20480,
                UrlUtils.appendParams(AlveNixConfigManager.getInstance().host + "/reward/customer/popup/list", urlParams)
            )

            // A null or empty response gives the callback the 90002 model and is tracked as a
            // failure with -1.
            if (response == null || response.content.isEmpty()) {
                mainHandler.post {
                    callback.onResult(RedPopupModel(90002))
                }
                ResultTracker.reportPopupResult(-1, "unknown")
                return@execute
            }
            // Parse JSON response
            val jsonObject = JsonUtils.toJsonObject(response.content)
            // A body that is not JSON, or lacks "code" or "message", is treated like an empty one
            // (90002).
            if (jsonObject == null || !jsonObject.has("code") || !jsonObject.has("message")) {
                mainHandler.post {
                    callback.onResult(RedPopupModel(90002))
                }
                ResultTracker.reportPopupResult(-1, "unknown")
                return@execute
            }

            // apiCode picks the path: 0 goes on to parse popup_list, and any other value falls
            // through to the bare model at the end.
            val apiCode = ResponseUtils.getIntErrorCode(jsonObject)
            ResponseUtils.getMessage(jsonObject)
            val dataObject = jsonObject.optJSONObject("data")

            if (apiCode == 0) {
                var newUserRedpackJsonObject: JSONObject? = null
                if (dataObject != null) {
                    val popupListArray = dataObject.optJSONArray("popup_list")
                    if (popupListArray != null) {
                        // Each matching entry overwrites the previous one, so if several entries
                        // have type newUserRedpack, the last one wins.
                        for (i in 0 until popupListArray.length()) {
                            val itemObject = popupListArray.get(i) as JSONObject
                            if (itemObject.optString("type") == "newUserRedpack") {
                                newUserRedpackJsonObject = itemObject
                            }
                        }
                    }
                }

                if (newUserRedpackJsonObject != null) {
                    // info holds a JSON string inside the entry, so it is parsed into its own
                    // object before its fields are read.
                    val infoJsonObject = JSONObject(newUserRedpackJsonObject.optString("info"))
                    val isPop = infoJsonObject.optBoolean("is_pop")
                    // needLogin is the inverse of is_post_login; a missing flag reads as false, so
                    // needLogin becomes true.
                    val needLogin = !infoJsonObject.optBoolean("is_post_login")

                    val isRetain = infoJsonObject.optBoolean("is_retain")
                    val retainTag = infoJsonObject.optString("retain_tag") ?: ""
                    val key = infoJsonObject.optString("key") ?: ""
                    val taskStrategyType = infoJsonObject.optInt("task_strategy_type")

                    val popObject = infoJsonObject.optJSONObject("pop")
                    // amount falls back to 8 both when pop is absent and when pop has no amount;
                    // the text fields fall back to empty strings.
                    val amountInt = popObject?.optInt("amount", 8) ?: 8
                    val displayTitle = popObject?.optString("display_title") ?: ""
                    val displayUnit = popObject?.optString("display_unit") ?: ""
                    val displayTag = popObject?.optString("display_tag") ?: ""
                    val displayOpenIconUrl = popObject?.optString("display_open_icon_url") ?: ""
                    val displayBtn = popObject?.optString("display_btn") ?: ""

                    // The fields are passed by position, so their order must match the parameters
                    // of the RedPopupModel constructor.
                    mainHandler.post {
                        callback.onResult(
                            RedPopupModel(
                                apiCode,
                                isPop,
                                amountInt,
                                needLogin,
                                displayTitle,
                                displayUnit,
                                displayTag,
                                displayOpenIconUrl,
                                key,
                                isRetain,
                                retainTag,
                                displayBtn,
                                taskStrategyType
                            )
                        )
                    }
                    return@execute
                }

                // Code 0 without a newUserRedpack entry, for example with no data or no
                // popup_list, gives a model built with false and is tracked as a success with 0.
                mainHandler.post {
                    callback.onResult(RedPopupModel(apiCode, false))
                }
                ResultTracker.reportPopupResult(0, "")
                return@execute
            }


            // Any nonzero apiCode ends here; for example, code 1 gives RedPopupModel(1) and a -1
            // report.
            mainHandler.post {
                callback.onResult(RedPopupModel(apiCode))
            }
            ResultTracker.reportPopupResult(-1, "unknown")
        }
    }


    /**
     * Sends the body {"key": key} to the message read endpoint; there is no callback, and the
     * outcome only reaches the log.
     */
    fun reportRead(urlParams: MutableMap<String, String>, key: String) {
        TaskExecutor.execute {
            val jsonObject = JSONObject()
            jsonObject.put("key", key)
            val response = AlveNixConfigManager.getInstance().postRequest(
                20480,
                UrlUtils.appendParams(AlveNixConfigManager.getInstance().host + "/alvenix/open/v1/message/read", urlParams),
                jsonObject
            )

            // A null or empty response, or a body without data, ends the task without logging.
            if (response == null || response.content.isEmpty()) return@execute

            // Parse JSON response
            val rootObj = JSONObject(response.content)
            if (!rootObj.has("data")) return@execute

            val dataObject = rootObj.optJSONObject("data")

            // A data value that is not an object, or one without a success field, logs false.
            val isSuccess = dataObject?.optBoolean("success") ?: false
            Logger.d("RedPopupApi", "popup report success? $isSuccess")
        }
    }
}
