/*
 * Implements IAlveNixService as a thin facade. Nearly every method passes its arguments unchanged
 * to a singleton or object elsewhere, such as AlveNixManager, CustomTaskManager, CommonManager,
 * ModuleInitializer, WxAuthManager or the wallet service looked up through ServiceManager, and
 * returns that target's result. The class holds no state of its own beyond TAG, so any required
 * call order comes from those targets; init has to reach AlveNixManager before the calls that rely
 * on it. Two methods do their own work. onSettingData splits one settings JSON across three ad
 * caches, and the generic createPendantView reads the pendant type from the callback's generic
 * interface and routes the request to a matching factory.
 */
package com.bytedance.ug.sdk.luckycat.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.support.annotation.Keep

import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.alvenix.api.callback.ICheckRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ICommonListenerCallback
import com.bytedance.ug.sdk.alvenix.api.callback.ICpmCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGetNoticeInfoCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRequestCommonCallback
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardChangeListener
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.alvenix.api.custom_task.CustomTaskManager
import com.bytedance.ug.sdk.alvenix.api.custom_task.IMultiTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.IOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateMultiTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.IUpdateOneTimeTaskCallback
import com.bytedance.ug.sdk.alvenix.api.custom_task.TaskExtra
import com.bytedance.ug.sdk.alvenix.api.manager.CommonManager
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.alvenix.api.new_pendant.AppPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ILevelUpPendant
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITimerPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITreasureBoxPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWalletPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IWxPendant
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.LevelUpPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.PendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.TimerPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.WalletPendantConfig
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant.IxdaTraTimerPendantView
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.InnerManager
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import app.localpush.LocalPushController
import app.ixdatra.timer.TimerTasks
import app.task.pendant.TaskPendantFactory
import ad.reward.dialog.PendantManager
import app.feature.task.account.auth.wechat.token.WxTokenStore
import i.d.t.a.a.a.task.TaskEntranceFactory
import app.adcache.RitMapCache
import app.adcache.ScreenAdLimiter
import app.adcache.SettingsManager
import ads.manager.AlveNixAccountManager
import ads.manager.AlveNixSdk as AlveNixManager
import account.binding.AccountBindingManager
import account.binding.AccountPlugin
import i.g.a.c.bus.EventBus
import app.pendant.ModuleInitializer2 as ModuleInitializer
import i.g.a.c.prerender.PreRenderManager as PageCacheRegistry
import timesync.LocalConfigStore as RedDotManager
import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager
import com.bytedance.ug.sdk.alvenix.impl.PendantViewCallback

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

@Keep
class AlveNixServiceImpl : IAlveNixService {

    companion object {
        /**
         * Used as the Logger tag, and also put at the start of the createPendantView log messages.
         */
        private const val TAG = "AlveNixServiceImpl"
    }

    /**
     * Must run before the other calls that depend on AlveNixManager being set up.
     */
    override fun init(application: Application, alveNixConfig: LuckyCatConfig) =
        AlveNixManager.getInstance().init(application, alveNixConfig)

    /**
     * The three version getters return constants from AlveNixManager and need no instance, so they
     * work even before init.
     */
    override fun getVersionName() = AlveNixManager.VERSION_NAME

    override fun getVersionCode() = AlveNixManager.VERSION_CODE

    override fun getVersionNameShort() = AlveNixManager.SHORT_VERSION_NAME

    override fun getTaskTabFragment(): ITaskTabFragment = AlveNixManager.getInstance().createTaskTabFragment()


    /**
     * Differs from getTaskTabFragment only in calling createAltTaskTabFragment on the manager.
     */
    override fun getTaskTabFragmentV2(): ITaskTabFragment = AlveNixManager.getInstance().createAltTaskTabFragment()

    override fun setIsNewUser(isNewUser: Boolean) {
        AlveNixAccountManager.getInstance().isEnabled = isNewUser
    }

    /**
     * Notifies AlveNixManager first and AccountBindingManager second, then posts an AccountPlugin
     * event on the EventBus. Subscribers to that event therefore run only after both managers have
     * seen the new login state.
     */
    override fun onAccountRefresh(isLogin: Boolean) {
        AlveNixManager.getInstance().onAccountRefresh(isLogin)
        AccountBindingManager.onAccountRefresh(isLogin)
        EventBus.instance.post(AccountPlugin())
    }

    override fun registerTaskRewardListener(listener: ITaskRewardListener) {
        AlveNixManager.getInstance().addTaskRewardListener(listener)
    }

    override fun unregisterTaskRewardListener(listener: ITaskRewardListener) {
        AlveNixManager.getInstance().removeTaskRewardListener(listener)
    }

    /**
     * The reward comes from the wallet service's queryWallet and reaches the caller through
     * callback, not through a return value.
     */
    override fun queryCurrentReward(callback: IGetRewardOneTimeCallback) {
        ServiceManager.getInstance().getService(IWalletService::class.java).queryWallet(callback)
    }

    override fun goReward(context: Context, model: SchemaModel, callback: IGoRewardCallback) {
        AlveNixManager.getInstance().openSchema(context, model, callback)
    }

    override fun checkTaskReward(
        taskKey: String,
        callback: ICheckRewardCallback
    ) {
        AlveNixManager.getInstance().checkTaskReward(taskKey, callback)
    }

    /**
     * Returns whatever tryOpenSchema reports for the structured SchemaModel. The String overload
     * below sends a raw schema to tryOpenUrl instead.
     */
    override fun openSchema(context: Context, model: SchemaModel): Boolean {
        return AlveNixManager.getInstance().tryOpenSchema(context, model)
    }

    override fun openSchema(context: Context, schema: String): Boolean {
        return AlveNixManager.getInstance().tryOpenUrl(context, schema)
    }

    override fun registerRewardQueryListener(callback: IRewardChangeListener) {
        // Asked also when the reward init failed (the host's setup runs either way): the wallet
        // service is registered only once the hub is up.
        ServiceManager.getInstance().getService(IWalletService::class.java)?.registerWalletChangeListener(callback)
    }

    override fun unregisterRewardQueryListener(callback: IRewardChangeListener) {
        // Uses the same safe call as registration, so when no wallet service is registered,
        // unregistering does nothing.
        ServiceManager.getInstance().getService(IWalletService::class.java)?.unregisterWalletChangeListener(callback)
    }

    override fun tryShowRedPacket(context: Context, callback: IRedCallback?) {
        RedManager.tryShowRedPacket(context, callback)
    }

    override fun queryNoticeInfo(callback: IGetNoticeInfoCallback) {
        AlveNixManager.getInstance().queryNoticeInfo(callback)
    }

    /**
     * The entrance is built by TaskEntranceFactory for this activity and task key; this class
     * keeps no reference to it.
     */
    override fun getTaskEntrance(activity: Activity, taskKey: String): ITaskEntrance {
        return TaskEntranceFactory.createEntrance(activity, taskKey)
    }

    override fun getOneTimeTaskStatus(taskKey: String, callback: IOneTimeTaskCallback) {
        CustomTaskManager.getOneTimeTaskStatus(taskKey, callback)
    }

    /**
     * The interface puts step after callback, and that order matches
     * CustomTaskManager.updateOneTimeTaskDone, so the arguments pass straight through.
     */
    override fun updateOneTimeTaskDone(
        taskKey: String,
        showToast: Boolean,
        callback: IUpdateOneTimeTaskCallback,
        step: Int,
        taskExtra: TaskExtra,
    ) {
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, callback, step, taskExtra)
    }

    override fun registerCommonListener(callback: ICommonListenerCallback) {
        CommonManager.registerCommonListener(callback)
    }

    override fun unregisterCommonListener() {
        CommonManager.unregisterCommonListener()
    }

    override fun requestCommon(type: String, data: JSONObject, callback: IRequestCommonCallback) {
        CommonManager.requestCommon(type, data, callback)
    }

    override fun getMultiTimeTaskProgress(taskKey: String, callback: IMultiTimeTaskCallback) {
        CustomTaskManager.getMultiTimeTaskProgress(taskKey, callback)
    }

    override fun updateMultiTimeTask(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback,
        taskExtra: TaskExtra
    ) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback, taskExtra)
    }

    /**
     * Fixes step at 1 and reorders the arguments. For example, ("k", true, extra, cb) becomes
     * updateOneTimeTaskDone("k", true, cb, 1, extra).
     */
    override fun updateOneTimeTaskDoneByExtra(
        taskKey: String,
        showToast: Boolean,
        taskExtra: TaskExtra,
        callback: IUpdateOneTimeTaskCallback
    ) {
        CustomTaskManager.updateOneTimeTaskDone(taskKey, showToast, callback, 1, taskExtra)
    }

    /**
     * Makes the same call as updateMultiTimeTask. Only the interface's parameter order differs,
     * with taskExtra before callback.
     */
    override fun updateTaskProgressByExtra(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        taskExtra: TaskExtra,
        callback: IUpdateMultiTimeTaskCallback
    ) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback, taskExtra)
    }

    /**
     * Has no taskExtra, so it calls the shorter updateMultiTimeTask overload.
     */
    override fun updateTaskProgress(
        taskKey: String,
        showToast: Boolean,
        progressValue: Int,
        callback: IUpdateMultiTimeTaskCallback
    ) {
        CustomTaskManager.updateMultiTimeTask(taskKey, showToast, progressValue, callback)
    }

    /**
     * startPendantView and stopPendantView both key on the same tag string in ModuleInitializer.
     */
    override fun startPendantView(tag: String) {
        ModuleInitializer.startTask(tag)
    }

    override fun stopPendantView(tag: String) {
        ModuleInitializer.stopTask(tag)
    }

    override fun isPendantTaskDone(): Boolean {
        return ModuleInitializer.isPendantTaskDone()
    }

    /**
     * getWxApi may return null. In that case the safe call skips handleIntent, and handler is
     * never invoked.
     */
    override fun handleWXIntent(context: Context, intent: Intent, handler: IWXAPIEventHandler) {
        WxAuthManager.getInstance(context).getWxApi()?.handleIntent(intent, handler)
    }

    /**
     * Any of the three tokens may be null and are saved as given. The context comes from
     * InnerManager, not from the caller.
     */
    override fun transmitWxTokenToSDK(
        accessToken: String?,
        refreshToken: String?,
        openId: String?
    ) {
        WxAuthManager.getInstance(InnerManager.getContext()).saveTokens(accessToken, refreshToken, openId)
    }

    override fun clearWXTokenCache() {
        Logger.d(TAG, "AlveNixServiceImpl clearWXTokenCache")
        // Tokens are cleared through the store directly, not through WxAuthManager.
        WxTokenStore.getInstance(InnerManager.getContext()).clearTokens()
    }

    /**
     * resp is nullable and is passed through unchanged; WxAuthManager.handleResponse decides what
     * a null response means.
     */
    override fun transmitWxRespToSDK(resp: BaseResp?) {
        WxAuthManager.getInstance(InnerManager.getContext()).handleResponse(resp)
    }

    /**
     * Both notify durations are read from ModuleInitializer as plain Ints. No unit or conversion
     * is applied here.
     */
    override fun getVideoNotifyDuration(): Int {
        return ModuleInitializer.getVideoNotifyDuration()
    }

    override fun getArticleNotifyDuration(): Int {
        return ModuleInitializer.getArticleNotifyDuration()
    }

    /**
     * Returns RedDotManager's lastResponse as it stands, which can be null. startRedDot below is
     * the method here that calls init on that manager.
     */
    override fun getRedDotData(): JSONObject? {
        return RedDotManager.getInstance().lastResponse
    }

    override fun startRedDot() {
        RedDotManager.getInstance().init()
    }

    /**
     * Starts prerendering through PageCacheRegistry; nothing is returned or awaited.
     */
    override fun preloadWebview() {
        PageCacheRegistry.startPrerender()
    }

    override fun registerCpmListener(callback: ICpmCallback) {
        AlveNixManager.getInstance().registerCpmListener(callback)
    }

    override fun unregisterCpmListener() {
        AlveNixManager.getInstance().unregisterCpmListener()
    }

    /**
     * The anti-spam flag is read before any update. SettingsManager always receives the whole data
     * object. The rit map is replaced from data unless the flag is true, in which case it is
     * emptied. ScreenAdLimiter is updated in both cases. optBoolean yields false for a missing or
     * non-boolean key, so {} updates the rit map and {"hit_csj_antispam": true} clears it.
     */
    @Throws(JSONException::class)
    override fun onSettingData(data: JSONObject) {
        val hitAntiSpam = data.optBoolean("hit_csj_antispam")
        SettingsManager.updateSettings(data)
        if (!hitAntiSpam) {
            RitMapCache.updateRitMap(data)
        } else {
            RitMapCache.clear()
        }
        ScreenAdLimiter.updateConfig(data)
    }

    /**
     * The String-page overload returns a nullable IFloatPendantView directly. The generic overload
     * below reports its result only through a callback.
     */
    override fun createPendantView(context: Context, page: String): IFloatPendantView? {
        return ModuleInitializer.createPendantView(context, page)
    }

    override fun tryShowPush(activity: Activity, callback: AbsPushCallback?) {
        LocalPushController.start(activity, callback)
    }

    /**
     * The unchecked casts below are needed because T is erased at runtime. The concrete pendant
     * type is recovered by reflection and matched by hand before each cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : IPendantView> createPendantView(
        config: PendantConfig,
        callback: IPendantViewCreatedCallback<T>
    ) {
        // Factories that need only a context use this value; the others take the whole config.
        val mContext = config.context

        // 从回调实现的泛型接口中解析挂件类型
        val classType = runCatching<Type?> {
            // Only the callback class's first directly declared interface is inspected. For
            // `object : IPendantViewCreatedCallback<IMealPendantView>`, actualTypeArguments[0] is
            // IMealPendantView::class.java. A class whose first interface is not parameterized
            // gives null. A subclass that declares no interfaces itself throws an index exception,
            // which is logged and turned into null.
            val superClass = (callback.javaClass.genericInterfaces[0] as? ParameterizedType)
            superClass?.actualTypeArguments?.get(0)
        }.onFailure {
            Logger.e(TAG, "$TAG: createPendantView parse parameterized type failed, errMsg = ${it.message}")
        }.getOrNull()

        Logger.d(TAG, "$TAG: createPendantView parse type, $classType")
        // An unresolved type is reported as ERR_CODE_PARSE_TYPE_FAILED with a null message, and no
        // factory is called.
        if (classType == null) {
            callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_PARSE_TYPE_FAILED, null)
            return
        }

        //定时挂件
        if (classType == ITimerPendantView::class.java) {
            // The timer pendant is built through TimerTasks.fetch. PendantViewCallback wraps the
            // context, the callback, the config and the resolved type so the result can be
            // delivered once the fetch completes.
            if (config is TimerPendantConfig) {
                TimerTasks.fetch(PendantViewCallback(mContext, callback as IPendantViewCreatedCallback<IxdaTraTimerPendantView>, config, classType))
            }

            //签到挂件
        } else if (classType == ISigninPendantView::class.java) {
            // Signin, meal and treasure-box pendants need only the context, so the subtype of
            // config is not checked for them.
            TaskPendantFactory.createSigninPendant(mContext, callback as IPendantViewCreatedCallback<ISigninPendantView>)

        } else if (classType == ICashSignInPendantView::class.java) {  //现金签到
            if (config is CashSignInPendantConfig) {
                TaskPendantFactory.createCashSignInPendant(config, callback as IPendantViewCreatedCallback<ICashSignInPendantView>)
            }
            //钱包type
        } else if (classType == IWalletPendantView::class.java) { //钱包挂件
            if (config is WalletPendantConfig) {
                // If ServiceManager has no wallet service, the safe call skips pendant creation.
                // The level pendant branch works the same way.
                ServiceManager.getInstance().getService(IWalletService::class.java)?.createWalletPendant(config, callback as IPendantViewCreatedCallback<IWalletPendantView>)
            } else {
                // In each branch that requires a config subtype, a mismatch fails with
                // ERR_CODE_CAST_CLASS_FAILED. The message names the config class that must be
                // passed.
                callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_CAST_CLASS_FAILED, "必须传入WalletPendantConfig")
            }
        } else if (classType == IMealPendantView::class.java) { // 吃饭挂件
            TaskPendantFactory.createMealPendant(mContext, callback as IPendantViewCreatedCallback<IMealPendantView>)
        } else if (classType == ITreasureBoxPendantView::class.java) { // 宝箱挂件
            TaskPendantFactory.createTreasureBoxPendant(mContext, callback as IPendantViewCreatedCallback<ITreasureBoxPendantView>)
        } else if (classType == IAppPendantView::class.java) { //应用挂件
            if (config is AppPendantConfig) {
                // Only the taskKey is taken from AppPendantConfig; the context comes from
                // config.context above.
                TaskPendantFactory.createAppPendant(mContext, config.taskKey, callback as IPendantViewCreatedCallback<IAppPendantView>)
            } else {
                callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_CAST_CLASS_FAILED, "必须传入AppPendantConfig")
            }
        } else if (classType == ILevelPendantView::class.java) { //等级挂件
            if (config is LevelPendantConfig) {
                ServiceManager.getInstance().getService(IWalletService::class.java)?.createLevelPendant(config, callback as IPendantViewCreatedCallback<ILevelPendantView>)
            } else {
                callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_CAST_CLASS_FAILED, "必须传入LevelPendantConfig")
            }
        } else if (classType == IWxPendant::class.java) { //微信挂件
            if (config is WxPendantConfig) {
                // Wx and level-up pendants both go through PendantManager with their full config
                // objects.
                PendantManager.createWxPendant(config, callback as IPendantViewCreatedCallback<IWxPendant>)
            } else {
                callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_CAST_CLASS_FAILED, "必须传入WxPendantConfig")
            }
        } else if (classType == ILevelUpPendant::class.java) { //升级挂件
            if (config is LevelUpPendantConfig) {
                PendantManager.createLevelUpPendant(config, callback as IPendantViewCreatedCallback<ILevelUpPendant>)
            } else {
                callback.onFailed(IPendantViewCreatedCallback.ERR_CODE_CAST_CLASS_FAILED, "必须传入LevelUpPendantConfig")
            }
        } else {
            // Reached when the resolved type matches none of the interfaces above. Matching uses
            // ==, so a subinterface of a listed type also lands here. It fails with code -1 and a
            // message saying the pendant is not supported.
            callback.onFailed(-1, "不支持该挂件")
        }
    }


}
