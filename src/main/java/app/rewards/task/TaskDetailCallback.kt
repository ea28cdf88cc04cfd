package app.rewards.task

import org.json.JSONObject

/**
 * Receives either a task-detail data object or an error number and message.
 */
interface TaskDetailCallback {
    fun onSuccess(data: JSONObject)
    fun onFail(errNo: Int, errMsg: String)
}
