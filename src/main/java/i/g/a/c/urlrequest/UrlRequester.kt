/*
 * Declares three operations for a task popup flow, each driven by URL parameters: registering a
 * completion callback, requesting a finished task's reward result, and fetching popup
 * configuration.
 */
package i.g.a.c.urlrequest

import app.popup2.TaskDataCallback
import app.popup2.TaskDoneCallback
import app.reward.task.RewardCallback
import com.alralin.nounsdk.proguard.redpacket.RedPacketModel

interface UrlRequester {
    /**
     * 注册任务完成回调
     */
    fun registerCallback(callback: TaskDoneCallback)

    /**
     * 请求任务完成结果
     */
    fun requestResult(urlParams: Map<String, String>, callback: RewardCallback<RedPacketModel>)

    /**
     * 请求弹窗配置数据
     */
    fun requestParams(urlParams: Map<String, String>, callback: TaskDataCallback)
}
