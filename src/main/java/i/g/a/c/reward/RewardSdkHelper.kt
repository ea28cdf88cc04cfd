/*
 * Sets up the reward SDK for this app. init() fills in defaults and environment keys on the
 * caller's RewardConfig, rebuilds its RedConfig around this object's own account service, image
 * loader, loading dialog and app config, and then starts SDK init on a new thread. When the SDK
 * reports its result, setupRewardSdk() syncs the login state and whitelists the page bridge
 * methods and events for a fixed set of hosts. isInitEnded is set only after that step. Reward
 * queries are then posted to EventBus as RewardResult.
 */
package i.g.a.c.reward

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.ImageView
import com.bytedance.pangrowth.reward.DpSDKClickType
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.PangrowthLoginType
import com.bytedance.pangrowth.reward.api.AbsRedPackageFunc
import com.bytedance.alralin.reward.api.AdConfig
import com.bytedance.alralin.reward.api.IAlralinPendantClickListener
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.pangrowth.reward.api.login.IAccountService
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.alvenix.api.IBrowserService
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.internal.NounSdkInitHelper
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.utils.NounPropertiesUtils
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.ug.sdk.alvenix.api.callback.ITaskRewardListener
import com.bytedance.ug.sdk.alvenix.api.model.TaskReward
import reward.base.RewardPageCallback
import noun.settings.PpeHeaderSettings
import app.loading.LoadingDialog
import app.login.guide.LoginGuideManager
import app.bridge.LoginBridgeMethod
import app.bridge.IsLoginBridgeMethod
import app.bridge.NounLogoutMethod
import app.bridge.NounOpenSchemaMethod
import app.image.ImageLoader
import i.g.a.c.bus.EventBus
import app.common.AppContext
import app.result.ResetResult
import app.result.RewardResult
import app.noun.bridge.CloseBrowserMethod
import app.noun.bridge.CommonParamsMethod
import app.noun.bridge.GetSwitchMethod
import app.noun.bridge.QueryRewardMethod
import app.noun.bridge.RequestNetworkMethod
import app.noun.bridge.SetSwitchMethod
import app.drama.bridge.DramaAutoConsumeMethod
import app.drama.bridge.DramaEndEventMethod
import app.drama.bridge.PurchaseMethod
import app.drama.bridge.PurchaseQueryMethod
import app.drama.bridge.QueryDramaDetailMethod
import app.drama.bridge.UnlockIaaMethod
import app.login.LoginManager
import app.login.LoginResultCallback
import app.login.UserInfo
import java.lang.ref.WeakReference
import com.bytedance.ies.xbridge.XBridgeMethod

object RewardSdkHelper {
    /** True once the reward SDK's init has ended and setupRewardSdk has registered the pages' bridges. */
    @Volatile
    var isInitEnded = false
        private set

    /**
     * Returns a new instance on each call. init() calls it once per rebuilt RedConfig.
     */
    private fun createAccountService(): IAccountService {
        return AccountService()
    }

    /**
     * Passed to the RedConfig builder as the image loader lambda. It always loads through the
     * application context, not a page context.
     */
    private fun loadImage(application: Application, url: String, view: ImageView) {
        ImageLoader.with(application.applicationContext).load(url).into(view)
    }

    /**
     * Runs on the SDK's init callback even when init reports failure, so the listeners and browser
     * configs are registered in both cases.
     */
    private fun setupRewardSdk(context: Context) {
        val rewardSDK: RewardSDK = RewardSDK
        rewardSDK.registerTaskRewardListener(TaskRewardLogger())

        // 同步用户登录状态
        val currentUser: UserInfo? = LoginManager.getCurrentOrCachedUser()
        // When no current or cached user exists, no account is pushed here. The listener
        // registered below still is.
        if (currentUser != null) {
            val alralinAccount = PangrowthAccount()
            alralinAccount.isLogin = true
            // The account is filled from the current or cached user. A missing avatar or nickname
            // becomes an empty string.
            alralinAccount.userId = LoginManager.getCurrentOrCachedUser()?.uid!!
            alralinAccount.avatarUrl = LoginManager.getCurrentOrCachedUser()?.avatar ?: ""
            alralinAccount.nickName = LoginManager.getCurrentOrCachedUser()?.nickName ?: ""
            rewardSDK.updateAccount(alralinAccount)

            val thirdPartyUser = LoginManager.getCurrentOrCachedUser()

            // Of the three arguments, only the user's third-party open id comes from the user
            // object.
            RewardSDK.transmitWxTokenToSDK(
                "",
                "",
                thirdPartyUser?.thirdPartyOpenId
            )
        }
        // Registered once per setupRewardSdk call. Calling init again would add another listener.
        LoginManager.addListener(AccountSyncer())

        // 设置 h5 方法白名单
        val codeSet: MutableSet<Class<out XBridgeMethod>> = HashSet()
        codeSet.add(NounLogoutMethod::class.java)
        codeSet.add(LoginBridgeMethod::class.java)
        codeSet.add(CloseBrowserMethod::class.java)
        codeSet.add(CommonParamsMethod::class.java)
        codeSet.add(NounOpenSchemaMethod::class.java)
        codeSet.add(QueryRewardMethod::class.java)
        codeSet.add(RequestNetworkMethod::class.java)
        codeSet.add(GetSwitchMethod::class.java)
        codeSet.add(SetSwitchMethod::class.java)
        codeSet.add(IsLoginBridgeMethod::class.java)
        codeSet.add(QueryDramaDetailMethod::class.java)
        codeSet.add(PurchaseMethod::class.java)
        codeSet.add(PurchaseQueryMethod::class.java)
        codeSet.add(DramaEndEventMethod::class.java)
        codeSet.add(DramaAutoConsumeMethod::class.java)
        codeSet.add(UnlockIaaMethod::class.java)

        // 设置 h5 事件白名单
        val eventSet: MutableSet<String> = HashSet<String>()
        eventSet.add("nounLoginStatusChange")
        eventSet.add("nounRewardChange")

        // 指定 ppe 环境
        val header: MutableMap<String, String> = HashMap()
        val fePpeHeader: String? = PpeHeaderSettings.fePpeHeader
        if (!fePpeHeader.isNullOrEmpty()) {
            header["x-use-ppe"] = "1"
            header["x-tt-env-fe"] = fePpeHeader
        } else {
            // A null from getString becomes an empty string, which counts as not set.
            val feppe: String = NounPropertiesUtils.inst(AppContext.context).getString("noun_feppe", "") ?: ""
            if (!feppe.isNullOrEmpty()) {
                header["x-tt-env-fe"] = feppe
                header["x-use-ppe"] = "1"
            }
        }

        val rewardFePpeHeader: String? = PpeHeaderSettings.rewardFePpeHeader
        if (!rewardFePpeHeader.isNullOrEmpty()) {
            header["x-use-ppe"] = "1"
            header["x-tt-env-fe"] = rewardFePpeHeader
        } else {
            val feppe: String = NounPropertiesUtils.inst(AppContext.context).getString("reward_feppe", "") ?: ""
            if (!feppe.isNullOrEmpty()) {
                header["x-tt-env-fe"] = feppe
                header["x-use-ppe"] = "1"
            }
        }

        // This single config object, tagged "drama", is shared by every host registration below.
        val browserConfig: IBrowserService.BrowserConfig = IBrowserService.BrowserConfig(codeSet, eventSet, "drama", header)

        // If browserService() returns null, all six registrations are skipped without error.
        rewardSDK.browserService()?.registerBrowserConfig("boe-sp-api.bytedance.net", browserConfig)
        // This host is read at run time from BackendSwitch.url, so it follows that switch instead
        // of being a fixed string.
        rewardSDK.browserService()?.registerBrowserConfig(android.net.Uri.parse(app.config.BackendSwitch.url("https://sp-api.bytedance.net")).host!!, browserConfig)
        rewardSDK.browserService()?.registerBrowserConfig("sp-api.csjdeveloper.com", browserConfig)
        rewardSDK.browserService()?.registerBrowserConfig("boe-sp-api.csjdeveloper.com", browserConfig)
        rewardSDK.browserService()?.registerBrowserConfig("reward-api.csjplatform.com", browserConfig)
        rewardSDK.browserService()?.registerBrowserConfig("boe-reward-api.bytedance.net", browserConfig)
        // Each query result goes through onRewardQuery to EventBus.
        rewardSDK.registerRewardQueryListener { data -> this.onRewardQuery(data) }
    }

    /**
     * Called on the thread started by init(). The first log measures only how long RewardSDK.init
     * takes to return. The "total" log in the callback measures from the start time taken in
     * init() until the result arrives.
     */
    private fun initSdk(rewardConfig: RewardConfig, application: Application, start: Long, callback: IRewardInitCallback) {
        RewardSDK.init(rewardConfig, application.applicationContext, object : IRewardInitCallback {
            override fun onInitResult(success: Boolean) {
                NounLogger.d("RewardSDKInitHelper", "onInitResult: " + success)
                NounLogger.d("RewardSDKInitHelper", "init cost total: " + (SystemClock.elapsedRealtime() - start))
                setupRewardSdk(application)
                isInitEnded = true
                callback.onInitResult(success)
            }
        })
        NounLogger.d("RewardSDKInitHelper", "init cost: " + (SystemClock.elapsedRealtime() - start))
    }

    /**
     * Wraps the data in a RewardResult so EventBus subscribers can tell it apart from ResetResult.
     */
    private fun onRewardQuery(data: CurrentRewardData) {
        EventBus.instance.post(RewardResult(data))
    }

    /**
     * Returns before the SDK is ready. Callers must wait for callback.onInitResult or check
     * isInitEnded. Nothing guards against repeated calls.
     */
    fun init(application: Application, config: RewardConfig, callback: IRewardInitCallback) {
        val start = SystemClock.elapsedRealtime()
        var redConfig: RedConfig? = config.redConfig
        if (redConfig == null) {
            redConfig = RedConfig.Builder().build()
            // The default config is stored at once, though it is replaced again further down.
            config.setRedConfig(redConfig)
        }

        // deviceInfo ends up as the same map object as redConfig.debugSettings. So every key
        // written below reaches the rebuilt RedConfig through
        // debugSettings(redConfig.debugSettings).
        var deviceInfo: MutableMap<String, Any>? = redConfig.debugSettings
        if (deviceInfo == null) {
            deviceInfo = HashMap()
            redConfig.debugSettings = deviceInfo
        }

        deviceInfo!!["noun_sdk_is_plugin"] = NounSdkInitHelper.isRunningPlugin

        // 指定 ppe 环境
        var ppe: String? = null
        var feppe: String? = null

        // Anything thrown while reading the settings or properties is swallowed. Keys written
        // before the throw stay in the map, and init continues.
        try {
            ppe = PpeHeaderSettings.rewardPpeHeader
            if (ppe.isNullOrEmpty()) {
                ppe = null
            }

            if (ppe != null) {
                deviceInfo["ppe_header"] = ppe
                deviceInfo["ppe"] = true
            }

            if (ppe == null) {
                // Read only when the settings value was missing. The fallback is written under the
                // same keys.
                ppe = NounPropertiesUtils.inst(AppContext.context).getString("reward_ppe", "")

                if (!ppe.isNullOrEmpty()) {
                    deviceInfo["ppe_header"] = ppe
                    deviceInfo["ppe"] = true
                }
            }

            // Follows the same pattern as ppe but writes feppe_header. Here the fallback reads the
            // same reward_feppe property that setupRewardSdk later reads for its headers.
            feppe = PpeHeaderSettings.rewardFePpeHeader
            if (feppe.isNullOrEmpty()) {
                feppe = null
            }
            if (feppe != null) {
                deviceInfo["feppe_header"] = feppe
                deviceInfo["ppe"] = true
            } else {
                val propertyFeppe = NounPropertiesUtils.inst(AppContext.context).getString("reward_feppe", "")

                if (!propertyFeppe.isNullOrEmpty()) {
                    deviceInfo["feppe_header"] = propertyFeppe
                    deviceInfo["ppe"] = true
                }
            }
        } catch (ignored: Throwable) {
        }

        // 重建 RedConfig
        // RedPackageFunc keeps the caller's original RedConfig so it can delegate to that config's
        // catFunction. The new RedConfig built below does not carry catFunction over.
        val redPackageFunc: RedPackageFunc = RedPackageFunc(redConfig)

        // Copies the caller's redPacketConfig, privacyConfig, ad, push and precreate settings. The
        // account service, image loader, UI config and package function are replaced with this
        // object's own. appConfig is called twice, and the AppConfigImpl call comes last.
        config.setRedConfig(
            RedConfig.Builder()
                .redPacketConfig(redConfig.redPacketConfig)
                .appConfig(redConfig.appConfig)
                .privacyConfig(redConfig.privacyConfig)
                .redPackageFunction(redPackageFunc)
                .setAlveNixCommonAdConfig(redConfig.alveNixCommonAdConfig)
                .accountService(createAccountService())
                .isNeedPrecreate(redConfig.isNeedPrecreate)
                .setAlveNixImageLoader { url, view -> loadImage(application, url, view) }
                .setPushCallback(redConfig.pushCallback)
                .debugSettings(redConfig.debugSettings)
                .setUIConfig(LoadingDialogController())
                .appConfig(AppConfigImpl())
                .build()
        )
        // Replaces any ad config the caller set, with both mediation flags true.
        val adConfig: AdConfig = AdConfig.Builder().isMediationSdk(true).useMediation(true).build()
        config.setAdConfig(adConfig)

        // A new raw thread is started on each call. The caller's callback is therefore invoked
        // from the SDK's callback path, not from the caller's thread.
        Thread { initSdk(config, application, start, callback) }.start()
    }

    /**
     * 提现服务账户接口
     */
    class AccountService : IAccountService {
        /**
         * If a user exists, it reports success at once, built from that user, and passes the open
         * id to the SDK. It passes the open id even when redCallback is null. Otherwise it shows
         * the withdraw login guide. Context must be an Activity, because it is cast.
         */
        override fun login(context: Context, extra: Map<String, String>?, redCallback: IRedLoginCallback?) {
            if (LoginManager.getCurrentOrCachedUser() != null) {
                // 已登录
                if (redCallback != null) {
                    // 同步状态到提现服务
                    val alralinAccount = PangrowthAccount()
                    alralinAccount.isLogin = true
                    alralinAccount.userId = LoginManager.getCurrentOrCachedUser()?.uid!!
                    alralinAccount.avatarUrl = LoginManager.getCurrentOrCachedUser()?.avatar ?: ""
                    alralinAccount.nickName = LoginManager.getCurrentOrCachedUser()?.nickName ?: ""

                    redCallback.onSuccess(alralinAccount)
                }

                val thirdPartyUser = LoginManager.getCurrentOrCachedUser()

                RewardSDK.transmitWxTokenToSDK(
                    "",
                    "",
                    thirdPartyUser?.thirdPartyOpenId
                )
            } else {
                LoginGuideManager.showLoginGuide(
                    context as Activity, GuideStyle.WITHDRAW,
                    RedLoginCallbackAdapter(redCallback), enterFrom = "reward"
                )
            }
        }

        /**
         * This overload always declines by returning false. No login type is handled here.
         */
        override fun login(context: Context?, type: PangrowthLoginType?, params: HashMap<String, Any>?): Boolean {
            return false
        }

        /**
         * Always returns false, so no result is treated as handled here.
         */
        override fun handleMicroGameActivityLoginResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            return false
        }

        /**
         * 把登录结果转发给 IRedLoginCallback
         */
        class RedLoginCallbackAdapter(private val callback: IRedLoginCallback?) : LoginResultCallback {
            /**
             * Unlike AccountService.login, the user's avatar and nickname are copied as given,
             * without empty-string defaults.
             */
            override fun onSuccess(userInfo: UserInfo) {
                if (callback != null) {
                    val alralinAccount = PangrowthAccount()
                    alralinAccount.isLogin = true
                    alralinAccount.userId = userInfo.uid
                    alralinAccount.avatarUrl = userInfo.avatar
                    alralinAccount.nickName = userInfo.nickName
                    callback.onSuccess(alralinAccount)
                }
            }

            /**
             * The code and message are dropped. The SDK callback only learns that login failed.
             */
            override fun onFailure(code: Int, msg: String) {
                if (callback != null) {
                    callback.onFailed()
                }
            }
        }
    }

    /**
     * Keeps the caller's original RedConfig so each call can go to its catFunction when one
     * exists, and to the base class otherwise.
     */
    internal class RedPackageFunc(private val redConfig: RedConfig) : AbsRedPackageFunc() {
        /**
         * 点击 dp 按钮的处理
         */
        override fun clickDPButton(context: Context?, type: DpSDKClickType?, extra: Map<String, String>?) {
            // A DRAMA click is handled by this app alone. It posts ResetResult and returns before
            // the catFunction is consulted.
            if (type == DpSDKClickType.DRAMA) {
                EventBus.instance.post(ResetResult())
                return
            }

            if (redConfig.catFunction != null) {
                redConfig.catFunction.clickDPButton(context, type, extra)
            } else {
                super.clickDPButton(context, type, extra)
            }
        }

        /**
         * 点击微应用按钮的处理
         */
        override fun clickMicroAppButton(context: Context?, openSchema: String?) {
            if (redConfig.catFunction != null) {
                redConfig.catFunction.clickMicroAppButton(context, openSchema)
            } else {
                super.clickMicroAppButton(context, openSchema)
            }
        }

        /**
         * 打开 schema 的处理
         */
        override fun openSchema(context: Context?, schema: String?): Boolean {
            return if (redConfig.catFunction != null) {
                redConfig.catFunction.openSchema(context, schema)
            } else {
                super.openSchema(context, schema)
            }
        }

        override fun pendantClickListenerProvider(): IAlralinPendantClickListener {
            return if (redConfig.catFunction != null) {
                redConfig.catFunction.pendantClickListenerProvider()
            } else {
                super.pendantClickListenerProvider()
            }
        }
    }

    /**
     * This holds at most one loading dialog. A second show request is ignored until onCancel() dismisses
     * the first and clears the reference.
     */
    internal class LoadingDialogController : RewardPageCallback {
        /**
         * The weak reference keeps this object from holding the Activity alive through the dialog.
         * If the dialog is collected, onCancel() finds nothing to dismiss but still resets the state.
         */
        private var dialogRef: WeakReference<LoadingDialog?>? = null

        /**
         * The check and the assignment are not synchronized. Calls are expected on one thread.
         */
        override fun openPage(act: Activity, text: String) {
            if (dialogRef == null) {
                val dialog = LoadingDialog(act, text)
                dialogRef = WeakReference(dialog)

                // A failure in show(), for example on a finishing Activity, is ignored. The
                // reference stays set, so later show requests are skipped until onCancel() is called.
                try {
                    dialog.show()
                } catch (ignored: Throwable) {
                }
            }
        }

        /**
         * Clearing the reference after the try means the state resets even when dismiss() throws.
         */
        override fun onCancel() {
            try {
                val dialog = dialogRef?.get()
                dialog?.dismiss()
            } catch (ignored: Throwable) {
            }

            dialogRef = null
        }
    }

    /**
     * getExtraConfig builds a new map on each call, with only the pendant-in-dp switch turned on.
     * The event tag "drama" matches the tag in the BrowserConfig built in setupRewardSdk.
     */
    private class AppConfigImpl : IAppConfig() {
        override fun getExtraConfig(): Map<String?, Any?> {
            val map: MutableMap<String?, Any?> = HashMap()
            map[AppConfigConstants.DISABLE_PENDANT_IN_DP] = true
            return map
        }

        override fun getEventTag(): String {
            return "drama"
        }

        override fun getMediaVersionCode(): String {
            return Sdk.SDK_VERSION_CODE.toString()
        }

        override fun getMediaVersionName(): String {
            return Sdk.SDK_VERSION_NAME
        }
    }

    /**
     * Registered in setupRewardSdk. It only logs each TaskReward and changes no state.
     */
    private class TaskRewardLogger : ITaskRewardListener {
        override fun onTaskReward(taskReward: TaskReward) {
            NounLogger.d("RewardSDKInitHelper", "onTaskReward: $taskReward")
        }
    }
}
