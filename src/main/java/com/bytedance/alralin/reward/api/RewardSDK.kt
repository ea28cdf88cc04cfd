package com.bytedance.alralin.reward.api

import android.content.Context
import app.reward.network.AccountManager
import app.reward.network.RewardConfigProvider
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.alvenix.impl.BrowserServiceImpl
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.alvenix.api.IBrowserService
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment
import com.tencent.mm.opensdk.modelbase.BaseResp
import reward.fallback.EcpmCallbackRegistry

/**
 * The app's entry to the reward SDK: task pages and schemas, rewards, task status, pendants and the
 * shown-ad eCPM. Each call goes to the reward service (IAlveNixService) that the reward init
 * registers in the SDK's ServiceManager; before that, callbacks fail with [ERR_NOT_INIT], schema
 * calls answer false and the task tab can't be had.
 */
object RewardSDK {

    /** The code a callback gets when no reward service is registered yet. */
    const val ERR_NOT_INIT = -1
    private const val MSG_NOT_INIT = "reward sdk not initialized"

    private fun service(): IAlveNixService? =
        ServiceManager.getInstance().getService(IAlveNixService::class.java)

    /**
     * Starts the reward SDK: its browser service is registered (unless one stands already), then
     * the reward config chain runs and reports to the callback.
     */
    @JvmStatic
    fun init(config: RewardConfig, context: Context, callback: IRewardInitCallback?) {
        if (browserService() == null) {
            ServiceManager.getInstance().registerService(IBrowserService::class.java, BrowserServiceImpl())
        }
        RewardConfigProvider.init(config, context, callback)
    }

    /** The listener hears each task reward, once the reward service is registered. */
    @JvmStatic
    fun registerTaskRewardListener(listener: ITaskRewardListener) {
        service()?.registerTaskRewardListener(listener)
    }

    /**
     * Keeps the host's account for the reward SDK (its uid, the account binding) and tells the
     * reward service that it signed in or out, once the reward init has looked that service up.
     */
    @JvmStatic
    fun updateAccount(account: PangrowthAccount) {
        AccountManager.account = account
    }

    /** Hands the WeChat login tokens to the reward service, once it is registered. */
    @JvmStatic
    fun transmitWxTokenToSDK(accessToken: String?, refreshToken: String?, openId: String?) {
        service()?.transmitWxTokenToSDK(accessToken, refreshToken, openId)
    }

    /** Hands a WeChat answer that is not a sign-in to the reward service, once it is registered. */
    @JvmStatic
    fun transmitWxRespToSDK(resp: BaseResp?) {
        service()?.transmitWxRespToSDK(resp)
    }

    /** Drops the WeChat tokens the reward service holds, once it is registered. */
    @JvmStatic
    fun clearWXTokenCache() {
        service()?.clearWXTokenCache()
    }

    /** The reward SDK's browser (schemas, web pages as task tabs), once it is registered. */
    @JvmStatic
    fun browserService(): IBrowserService? =
        ServiceManager.getInstance().getService(IBrowserService::class.java)

    /** Opens a reward schema (intent://get_reward, intent://preload, a task page ...) for the callback. */
    @JvmStatic
    fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback) {
        val service = service()
        if (service == null) {
            callback.onFail(ERR_NOT_INIT, MSG_NOT_INIT)
            return
        }
        service.goReward(context, model, callback)
    }

    /** Whether the schema was opened. */
    @JvmStatic
    fun openSchema(context: Context, model: SchemaModel): Boolean =
        service()?.openSchema(context, model) ?: false

    @JvmStatic
    fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        val service = service()
        if (service == null) {
            callback.onFailed(ERR_NOT_INIT, MSG_NOT_INIT)
            return
        }
        service.queryCurrentReward(callback)
    }

    /** The listener hears each later change of the user's reward. */
    @JvmStatic
    fun registerRewardQueryListener(listener: IRewardChangeListener) {
        service()?.registerRewardQueryListener(listener)
    }

    @JvmStatic
    fun unregisterRewardQueryListener(listener: IRewardChangeListener) {
        service()?.unregisterRewardQueryListener(listener)
    }

    @JvmStatic
    fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        val service = service()
        if (service == null) {
            callback.onFailed(ERR_NOT_INIT, MSG_NOT_INIT)
            return
        }
        service.getOneTimeTaskStatus(taskKey, callback)
    }

    /** The task (money) tab page; the reward service must be registered. */
    @JvmStatic
    fun getTaskTabFragmentV2(): ITaskTabFragment =
        checkNotNull(service()) { MSG_NOT_INIT }.taskTabFragmentV2

    /** Builds the pendant that the config's type names and hands it to the callback. */
    @JvmStatic
    fun <T : IPendantView> createPendantView(config: PendantConfig, callback: IPendantViewCreatedCallback<T>) {
        val service = service()
        if (service == null) {
            callback.onFailed(ERR_NOT_INIT, MSG_NOT_INIT)
            return
        }
        service.createPendantView(config, callback)
    }

    /** The callback hears the eCPM of each ad the reward SDK shows. */
    @JvmStatic
    fun registerShowEcpmCallback(callback: IShowEcpmCallback) {
        EcpmCallbackRegistry.addCallback(callback)
    }
}
