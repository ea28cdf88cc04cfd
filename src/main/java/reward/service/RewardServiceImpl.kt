/*
 * Implements IRewardService without doing any work. Apart from getTaskEntrance using its activity,
 * no method reads its arguments, and no callback or listener passed in is ever invoked. Queries
 * answer null, false or an empty string, and the factory methods return new, minimal objects.
 * Callers that wait on a callback, such as init's initCallback, never hear back, so code that
 * depends on a result must not count on one arriving.
 */
package reward.service

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.IRewardService
import com.bytedance.alralin.reward.api.IShowEcpmCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ICpmCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGetNoticeInfoCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.alvenix.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateMultiTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixRedDotConfig
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.base.FragmentProxy
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.json.JSONObject

// 激励服务的空实现，所有方法均不做处理
class RewardServiceImpl : IRewardService {
    /**
     * initCallback is never called, for success or for failure, so nothing here signals that setup
     * has finished.
     */
    override fun init(
        rewardConfig: RewardConfig,
        context: Context,
        initCallback: IRewardInitCallback
    ) {
    }

    /**
     * No red packet or push is shown, and the callback stays silent.
     */
    override fun tryShowRedPacket(context: Context, callback: IRedCallback?) {
    }

    override fun tryShowPush(activity: Activity, callback: AbsPushCallback?) {
    }

    /**
     * The account is not stored, so getAccount still returns null after this call.
     */
    override fun updateAccount(account: PangrowthAccount?) {

    }

    /**
     * Always null, whatever updateAccount received.
     */
    override fun getAccount(): PangrowthAccount? {
        return null
    }

    /**
     * Listeners are not kept, so registering one never leads to a call and unregistering removes
     * nothing.
     */
    override fun registerRewardQueryListener(callback: IRewardChangeListener) {
    }

    override fun unregisterRewardQueryListener(callback: IRewardChangeListener) {
    }

    /**
     * The tokens and responses passed in are dropped; clearWXTokenCache has no stored state to
     * empty.
     */
    override fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
    }

    override fun transmitWxRespToSDK(resp: BaseResp?) {
    }

    override fun clearWXTokenCache() {
    }

    /**
     * Returns an empty string rather than a version number.
     */
    override fun getRewardVersion(): String {
        return ""
    }

    /**
     * Each call builds a new entrance, and each getView call creates a fresh, empty FrameLayout on
     * the given activity; create, refresh and destroy do nothing.
     */
    override fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance {
        return object : ITaskEntrance {
            override fun destroy() {
            }

            override fun getView(): View {
                return FrameLayout(activity)
            }

            override fun create(width: Float, height: Float) {
            }

            override fun refresh() {
            }
        }
    }

    override fun queryNoticeInfo(callback: IGetNoticeInfoCallback) {
    }

    /**
     * Returning false tells the caller the schema was not handled, and the String overload answers
     * the same way.
     */
    override fun openSchema(context: Context, model: SchemaModel): Boolean {
        return false
    }

    override fun openSchema(context: Context, schema: String): Boolean {
        return false
    }

    /**
     * Task updates and status queries never reach their callbacks, so no progress or status is
     * ever reported.
     */
    override fun updateOneTimeTaskDoneByExtra(
        taskKey: String,
        showToast: Boolean,
        taskExtra: TaskExtra,
        callback: IUpdateOneTimeTaskCallback,
        step: Int
    ) {
    }

    override fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
    }

    override fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
    }

    override fun updateTaskProgressByExtra(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        taskExtra: TaskExtra,
        callback: IUpdateMultiTimeTaskCallback
    ) {
    }

    /**
     * Returns a new TaskTabFragment on each call, and nothing is shared between the returned
     * instances.
     */
    override fun getTaskTabFragment(): ITaskTabFragment {
        return TaskTabFragment()
    }

    /**
     * Works like getTaskTabFragment, but returns the V2 subclass.
     */
    override fun getTaskTabFragmentV2(): ITaskTabFragment {
        return TaskTabFragmentV2()
    }

    /**
     * The request is not sent, and callback gets no reply.
     */
    override fun requestCommon(
        type: String,
        data: JSONObject,
        callback: IRequestCommonCallback
    ) {
    }

    override fun registerShowEcpmCallback(callback: IShowEcpmCallback) {
    }

    override fun unregisterShowEcpmCallback(callback: IShowEcpmCallback) {
    }

    override fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
    }

    override fun openDefaultDrawVideoActivity(context: Context, extra: Map<String, String>) {
    }

    /**
     * Foreground and background changes are ignored.
     */
    override fun onAppForeground() {
    }

    override fun onAppBackground() {
    }

    override fun goReward(
        context: Context,
        model: SchemaModel,
        callback: IGoRewardCallback
    ) {
    }

    /**
     * Events are dropped, whether realTime is true or false.
     */
    override fun onEvent(eventName: String, params: JSONObject?, realTime: Boolean) {
    }

    override fun registerCpmListener(callback: ICpmCallback) {
    }

    override fun unregisterCpmListener() {
    }

    override fun openGameSchema(activity: Activity, schema: String) {
    }

    override fun preloadWebview() {
    }

    override fun registerRedDotListener(redDotListener: IAlveNixRedDotConfig) {
    }

    override fun unregisterRedDotListener(redDotListener: IAlveNixRedDotConfig) {
    }

    override fun registerCommonListener(callback: ICommonListenerCallback) {
    }

    override fun unregisterCommonListener() {
    }

    override fun registerTaskRewardListener(listener: ITaskRewardListener) {
    }

    override fun unregisterTaskRewardListener(listener: ITaskRewardListener) {
    }

    override fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback) {
    }

    /**
     * No pendant view is made, so callback never receives one.
     */
    override fun <T : IPendantView?> createPendantView(
        config: PendantConfig,
        callback: IPendantViewCreatedCallback<T>
    ) {
    }

    /**
     * Adds no members to FragmentProxy; only its type tells it apart from TaskTabFragmentV2.
     */
    class TaskTabFragment : FragmentProxy()


    class TaskTabFragmentV2 : FragmentProxy()
}
