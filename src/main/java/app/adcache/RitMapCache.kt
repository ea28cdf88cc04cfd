/*
 * Caches, per task key, a JSON entry whose "id" string is handed out, in a JSONObject loaded from
 * shared preferences under "sp_rit_map_v2" and saved back whole after each change. updateRitMap
 * merges entries from a server payload, getRitId reads synchronously, and fetchRitId answers from
 * the cache or falls back to a PostTaskInfoRequest run on TaskExecutor. An entry counts only if
 * its id is non-blank and, when flagged is_mediation, the ad config currently allows mediation.
 * clear empties the map in place and persists the empty object.
 */
package app.adcache

import ads.manager.AlveNixConfigManager
import lucky.download.TaskExecutor
import app.reward.task.PostTaskInfoRequest
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskInfoCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper
import org.json.JSONException
import org.json.JSONObject

object RitMapCache {

    /**
     * Every method reads or changes this single instance, so each write must re-save the whole
     * object.
     */
    private val ritMap: JSONObject = SharePrefHelper.getInstance().getPref("sp_rit_map_v2", JSONObject())


    /**
     * Returns "" when the key is missing, the id is blank or a mediation entry is filtered out by
     * the current config, so callers cannot tell these cases apart.
     */
    fun getRitId(taskKey: String) : String {
        val value = ritMap.optJSONObject(taskKey)
            ?.takeIf {
                !it.optString("id").isNullOrBlank()
            }
            ?.takeIf {
                if (it.optBoolean("is_mediation", false)) {
                    AlveNixConfigManager.getInstance().adConfig.useMediation()
                } else {
                    true
                }
            }
        return value?.optString("id", "") ?: ""
    }

    fun fetchRitId(taskKey: String, iTaskInfoCallback: ITaskInfoCallback) {
        val rit = ritMap.optJSONObject(taskKey)
            ?.takeIf {
                !it.optString("id").isNullOrBlank()
            }
            ?.takeIf {
                if (it.optBoolean("is_mediation", false)) {
                    AlveNixConfigManager.getInstance().adConfig.useMediation()
                } else {
                    true
                }
            }
        if (rit != null) {
            iTaskInfoCallback.onSuccess(rit.optString("id"))
            return
        }
        // On a cache miss, the wrapper passes the request's result on and adds a prefix to failure
        // messages.
        PostTaskInfoRequest(taskKey, CallbackWrapper(iTaskInfoCallback)).also {
            TaskExecutor.execute(it)
        }
    }



    @Throws(JSONException::class)
    fun updateRitMap(data: JSONObject){
        val ritMapJson = data.optJSONObject("rit_map")
        ritMapJson?.let {
            val iterator = it.keys()
            while ( iterator.hasNext()) {
                val key = iterator.next()
                // Entries are added or overwritten per key but never removed here, so keys absent
                // from the payload keep their old values.
                val value = ritMapJson.optJSONObject(key)
                    ?.takeIf {
                        !it.optString("id").isNullOrBlank()  // 不为空才放到缓存中去
                    }
                if (value != null) {
                    ritMap.put(key, value)
                }
            }
            SharePrefHelper.getInstance().setPref("sp_rit_map_v2", ritMap)
        }
    }

    class CallbackWrapper(val callback: ITaskInfoCallback) : ITaskInfoCallback {
        override fun onFailed(errorCode: Int, errorMsg: String?) {
            Logger.e("PostTaskInfoRequest onFailed $errorCode $errorMsg")
            callback.onFailed(errorCode, "post task info error:$errorMsg")
        }

        override fun onSuccess(ritId: String) {
            callback.onSuccess(ritId)
        }
    }

    fun clear() {
        val iterator = ritMap.keys()
        while (iterator.hasNext()) {
            iterator.next()
            // 通过迭代器删除，避免遍历中修改导致异常
            iterator.remove()
        }
        SharePrefHelper.getInstance().setPref("sp_rit_map_v2",ritMap)
    }

}
