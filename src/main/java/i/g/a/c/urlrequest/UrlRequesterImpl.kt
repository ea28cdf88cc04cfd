/*
 * Implements UrlRequester by passing each call unchanged to TaskCallbackDispatcher, TaskDoneApi or
 * PopupApi. It holds no state of its own.
 */
package i.g.a.c.urlrequest

import app.popup2.PopupApi
import app.popup2.TaskCallbackDispatcher
import app.popup2.TaskDataCallback
import app.popup2.TaskDoneApi
import app.popup2.TaskDoneCallback
import app.reward.task.RewardCallback
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel

class UrlRequesterImpl : UrlRequester {

    override fun registerCallback(callback: TaskDoneCallback) {
        TaskCallbackDispatcher.submitCallback(callback)
    }

    override fun requestResult(urlParams: Map<String, String>, callback: RewardCallback<RedPacketModel>) {
        TaskDoneApi.requestTaskDone(urlParams, callback)
    }

    override fun requestParams(urlParams: Map<String, String>, callback: TaskDataCallback) {
        // toMutableMap gives fetchPopupList a new copy, so the caller's map is not altered through
        // it.
        PopupApi.fetchPopupList(urlParams.toMutableMap(), callback)
    }
}
