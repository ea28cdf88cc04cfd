package com.bytedance.pangrowth.reward.api

import android.app.Activity
import android.content.Context
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.alralin.reward.api.IShowEcpmCallback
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
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.json.JSONObject

/**
 * Stand-in for the growth reward SDK's (com.bytedance.pangrowth, can't be had) reward service: the
 * calls a host makes on the reward SDK (init, red packet and push, account, WeChat tokens, tasks,
 * task tab, schemas, listeners and pendants).
 */
interface IRewardService {
    fun init(rewardConfig: RewardConfig, context: Context, initCallback: IRewardInitCallback)
    fun tryShowRedPacket(context: Context, callback: IRedCallback?)
    fun tryShowPush(activity: Activity, callback: AbsPushCallback?)
    fun updateAccount(account: PangrowthAccount?)
    fun getAccount(): PangrowthAccount?
    fun registerRewardQueryListener(callback: IRewardChangeListener)
    fun unregisterRewardQueryListener(callback: IRewardChangeListener)
    fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?)
    fun transmitWxRespToSDK(resp: BaseResp?)
    fun clearWXTokenCache()
    fun getRewardVersion(): String
    fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance
    fun queryNoticeInfo(callback: IGetNoticeInfoCallback)
    fun openSchema(context: Context, model: SchemaModel): Boolean
    fun openSchema(context: Context, schema: String): Boolean
    fun updateOneTimeTaskDoneByExtra(taskKey: String, showToast: Boolean, taskExtra: TaskExtra, callback: IUpdateOneTimeTaskCallback, step: Int)
    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback)
    fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback)
    fun updateTaskProgressByExtra(taskKey: String, showToast: Boolean, progressValue: Int, taskExtra: TaskExtra, callback: IUpdateMultiTimeTaskCallback)
    fun getTaskTabFragment(): ITaskTabFragment
    fun getTaskTabFragmentV2(): ITaskTabFragment
    fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback)
    fun registerShowEcpmCallback(callback: IShowEcpmCallback)
    fun unregisterShowEcpmCallback(callback: IShowEcpmCallback)
    fun queryCurrentReward(callback: IGetRewardOneTimeCallback)
    fun openDefaultDrawVideoActivity(context: Context, extra: Map<String, String>)
    fun onAppForeground()
    fun onAppBackground()
    fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback)
    fun onEvent(eventName: String, params: JSONObject?, realTime: Boolean)
    fun registerCpmListener(callback: ICpmCallback)
    fun unregisterCpmListener()
    fun openGameSchema(activity: Activity, schema: String)
    fun preloadWebview()
    fun registerRedDotListener(redDotListener: IAlveNixRedDotConfig)
    fun unregisterRedDotListener(redDotListener: IAlveNixRedDotConfig)
    fun registerCommonListener(callback: ICommonListenerCallback)
    fun unregisterCommonListener()
    fun registerTaskRewardListener(listener: ITaskRewardListener)
    fun unregisterTaskRewardListener(listener: ITaskRewardListener)
    fun checkTaskReward(taskKey: String, callback: ICheckRewardCallback)
    fun <T : IPendantView?> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>)
}
