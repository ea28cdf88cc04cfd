/*
 * Fetches push popups for a scene and marks popups read, using AlveNixConfigManager for the host
 * and the requests. Both methods do their network work on TaskExecutor and post the outcome to the
 * main thread through one shared Handler, so callbacks can touch UI. Error 90001 is posted when
 * the response, its body or its data is missing. Error 90003 is posted when parsing fails, when
 * the fetch throws, or when the read call gets no success flag.
 */
package i.g.a.c.message

import android.net.Uri
import android.os.Handler
import android.os.Looper
import ads.manager.AlveNixConfigManager
import app.json.JsonUtils
import app.task.TaskExecutor
import org.json.JSONObject

/**
 * 推送弹窗数据拉取管理器
 */
object PushPopupManager {
    /**
     * Bound to the main looper, so every callback posted below runs on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only the first element of popup_list is delivered, and an empty or missing list results in
     * onSuccess(null).
     */
    fun fetchPopupList(scene: String, callback: PopupCallback<PushEntity>) {
        TaskExecutor.execute {
            try {
                // 1. 构建请求 URL
                val urlBuilder = Uri.parse("${AlveNixConfigManager.getInstance().getHost()}/alvenix/open/v1/message/list")
                    .buildUpon()
                    .appendQueryParameter("scene", scene)
                // appendQueryParameter percent-encodes the scene, so a scene of "a b" becomes
                // scene=a%20b.
                val url = urlBuilder.toString()

                // 2. 发起请求
                val response = AlveNixConfigManager.getInstance().getRequest(url, null)

                // A null, unsuccessful or blank-bodied response skips parsing and goes to the
                // 90001 branch below.
                if (response != null && response.isSuccess && !response.content.isBlank()) {
                    // The JSONObject constructor throws on malformed text, which the catch below
                    // reports as 90003.
                    val data = JSONObject(response.content).optJSONObject("data")
                    
                    if (data == null) {
                        mainHandler.post { callback.onError(90001, "") }
                        // return@execute ends the background task here, so the branch below cannot
                        // post a second callback.
                        return@execute
                    }

                    val popupList = data.optJSONArray("popup_list")
                    if (popupList != null && popupList.length() > 0) {
                        // Later entries in the list are ignored.
                        val pushData = popupList.get(0) as JSONObject
                        val key = pushData.optString("key")
                        val infoObject = pushData.optJSONObject("info")
                        // 3. 填充实体类
                        val entity = PushEntity(
                            key,
                            infoObject.optInt("delay"),
                            infoObject.optInt("show_time"),
                            infoObject.optString("title"),
                            infoObject.optString("content"),
                            infoObject.optString("btn"),
                            infoObject.optString("schema"),
                            infoObject.optString("icon_url")
                        )
                        mainHandler.post { callback.onSuccess(entity) }
                    } else {
                        mainHandler.post { callback.onSuccess(null) }
                    }
                } else {
                    mainHandler.post { callback.onError(90001, "") }
                }
            } catch (e: Throwable) {
                // Catching Throwable also covers a failed cast or a failing request, so every
                // fetch posts exactly one result.
                mainHandler.post { callback.onError(90003, "") }
            }
        }
    }

    fun markMessageRead(key: String, callback: PopupCallback<Any>) {
        TaskExecutor.execute {
            val jsonObject = JSONObject()
            jsonObject.put("key", key)
            val response = AlveNixConfigManager.getInstance().postRequest(
                0x5000,
                "${AlveNixConfigManager.getInstance().getHost()}/alvenix/open/v1/message/read",
                jsonObject
            )
            // A null or empty response, or one without a data key, is reported as error 90001;
            // a body that is not JSON is reported as error 90003.
            if (response != null && response.content.isNotEmpty()) {
                val json = JsonUtils.toJsonObject(response.content)
                if (json == null) {
                    mainHandler.post { callback.onError(90003, "") }
                    return@execute
                }
                json.apply {
                    if (has("data")) {
                        // Inside apply, return@execute ends the whole task after success is
                        // posted. The 90003 post below therefore runs only when data is null or
                        // its success flag is false.
                        optJSONObject("data").apply {
                            if (this != null && this.optBoolean("success")) {
                                mainHandler.post {
                                    callback.onSuccess(null)
                                }
                                return@execute
                            }
                        }
                        mainHandler.post {
                            callback.onError(90003, "")
                        }
                    } else {
                        mainHandler.post { callback.onError(90001, "") }
                    }
                }
            } else {
                mainHandler.post { callback.onError(90001, "") }
            }
        }
    }

    /**
     * Callbacks run on the main thread, and onSuccess may receive null.
     */
    interface PopupCallback<T> {
        fun onSuccess(data: T?)
        fun onError(code: Int, msg: String)
    }
}
