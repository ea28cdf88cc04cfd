/*
 * Runs off the main thread, as queued by MealPageLoader, and fetches the meal page endpoint. It
 * checks the JSON envelope step by step, and each path posts one result to the main handler and
 * then returns. The result is either onStatus with data.status or onError. StatusDeliveryTask and
 * ErrorDeliveryTask reach the callback through this task.
 */
package task.reward

import ads.manager.AlveNixConfigManager
import app.json.JsonUtils

class MealPageRequestTask(val callback: MealStatusCallback) : Runnable {

        override fun run() {
            val api = AlveNixConfigManager.getInstance().getRequestSimple(
                20480,
                AlveNixConfigManager.getInstance().getHost() +
                        "/alvenix/open/v1/task/meal/page"
            )
            // A null response and an empty body are treated alike, and both end in (-1,
            // "unknown").
            val resp = if (api == null) null else if (api.getContent().isNotEmpty()) { api } else { null }

            if (resp == null) {
                MealPageLoader.mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onError(-1, "unknown")
                    }
                })
                return
            }

            val root = JsonUtils.toJsonObject(resp.getContent())
            if (root == null) {
                MealPageLoader.mainHandler.post(ErrorDeliveryTask(-1, "unknown", this))
                return
            }

            // Both fields must be present; an object lacking either is reported as (-1,
            // "unknown"), not as success.
            if (!(root.has("err_no") && root.has("err_tips"))) {
                MealPageLoader.mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onError(-1, "unknown")
                    }
                })
                return
            }

            val errNo = root.optInt("err_no")
            val errTips = root.optString("err_tips")
            
            // Any nonzero err_no, for example 1001, is passed through unchanged together with its
            // tips.
            if (errNo != 0) {
                // 业务错误码，透传给上层
                MealPageLoader.mainHandler.post(ErrorDeliveryTask(errNo, errTips, this))
                return
            }

            val data = root.optJSONObject("data")
            if (data == null) {
                MealPageLoader.mainHandler.post(object : Runnable {
                    override fun run() {
                        callback.onError(-2, "data empty")
                    }
                })
                return
            }

            // optString yields an empty string when status is missing, and that empty string is
            // still delivered to onStatus.
            val status = data.optString("status")
            MealPageLoader.mainHandler.post(StatusDeliveryTask(status, this))
        }
    }
