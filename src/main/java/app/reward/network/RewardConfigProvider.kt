/*
 * Starts the reward SDK in stages. init stores the config, context and callback, then runs the
 * detector. If a device id already exists, it queues the core setup at once on a background
 * handler thread; if not, it waits for the id through an AppLog observer and a main-thread
 * timeout. initCore, running on that thread, fills RewardState, sets up logging, signing and the
 * AlveNix service, then starts or wires the DP SDK, whose completion records sdkInitSucceeded and
 * posts the outcome to the caller's callback on the main thread. The timeout and the id-update
 * path share didPending, and each acts only while it is still set.
 */
package app.reward.network

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import com.bytedance.applog.IDataObserver
import com.bytedance.pangrowth.reward.AppConfigConstants
import com.bytedance.pangrowth.reward.api.IRewardInitCallback
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowth.reward.helper.AdclogHelper
import com.bytedance.pangrowth.reward.helper.AppLogProxy
import com.bytedance.pangrowth.reward.helper.TTWebviewHelper
import com.bytedance.sdk.dp.DPLuck
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.ug.sdk.detect.DetectResult
import com.bytedance.ug.sdk.detect.Detector
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.luckycat.api.config.LuckyCatConfig
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.utils.Logger

import ad.showconfig.AdConfigImpl
import app.reward.dpsdk.InitCallback
import app.reward.dpsdk.RewardManager
import app.reward.event.EventReporter
import app.reward.event.MonitorHelper
import app.alvenix.config.AccountConfigAdapter
import app.alvenix.config.AppConfigImpl
import app.alvenix.config.DefaultAuthConfig
import app.alvenix.config.DefaultShareConfig
import app.alvenix.config.EventConfig
import app.alvenix.config.BlockEventHandler
import app.alvenix.config.NetworkConfig
import app.alvenix.config.PermissionConfig
import app.alvenix.config.RedDotConfig
import app.alvenix.config.UiConfig
import app.alvenix.config.WebviewConfig
import app.sdk.status.SdkIncludeStatus
import app.sdk.status.SdkStatusProvider
import app.sec.signing.RewardSecretGenerator

import org.json.JSONObject

/**
 * 积分SDK初始化入口
 * did已生成时立刻进行后续初始化；
 * did未生成时等待did返回，倒计时结束时did未返回，通知业务方初始化失败；
 * 若did成功返回，进行后续初始化工作
 */
@SuppressLint("StaticFieldLeak")
object RewardConfigProvider {
    /**
     * Set by init and read later by initCore when the id arrives late, and by buildAlveNixConfig
     * and initSec; stays null until init runs.
     */
    private var rewardConfig: RewardConfig? = null
    private var context: Context? = null
    private var initCallback: IRewardInitCallback? = null

    /**
     * True only while waiting for a device id; checkDidTimeout and onDidUpdated each clear it when
     * they act, so whichever finds it set first does its work and the other one skips.
     */
    private var didPending = false
    /**
     * Written by notifyInitComplete with the DP SDK step's result and read by isSdkReady; false
     * until that step reports.
     */
    private var sdkInitSucceeded = false
    private var alveNixService: IAlveNixService? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Started when the object is first touched; every initCore run is posted here so the setup
     * work stays off the main thread, and posted tasks run one after another in order.
     */
    private val initThread = HandlerThread("reward_init_thread").apply { start() }
    private val initHandler = Handler((initThread.looper))


    /**
     * Default used for debug configs; init raises it to 5000 when isDebug is false, and the field
     * keeps that value afterwards.
     */
    private var initTimeoutMs: Long = 3000

    /**
     * 当前配置
     */
    fun getRewardConfig(): RewardConfig? {
        return rewardConfig
    }

    fun init(rewardConfig: RewardConfig, context: Context, callback: IRewardInitCallback?) {
        this.rewardConfig = rewardConfig
        this.context = context
        this.initCallback = callback

        // The lookup result may be null, in which case initAlveNix skips the service init.
        alveNixService = ServiceManager.getInstance().getService(IAlveNixService::class.java)

        // On a failed detection the failure callback is posted to the main thread instead of being
        // called inline.
        val detectSuccess = DetectorInitializer.detect(rewardConfig, context)
        if (!detectSuccess) {
            mainHandler.post {
                notifyInitFailed()
            }
        }

        BlockEventHandler.init(context)

        val id = AppLogProxy.getDid()

        // Both null and empty count as not yet generated. Example: a debug config waits 3000 ms, a
        // non-debug config waits 5000 ms.
        if (id.isNullOrEmpty()) {
            didPending = true
            Logger.d(TAG, "did not generated, wait for it")
            // 等待did返回，debug模式3秒超时，否则5秒超时
            if (!rewardConfig.isDebug) {
                initTimeoutMs = 5000
            }

            // If the id arrives before this fires, onDidUpdated has already cleared didPending and
            // checkDidTimeout does nothing.
            mainHandler.postDelayed({
                checkDidTimeout()
            }, initTimeoutMs)
            //注册监听，等待结果返回
            AppLogProxy.addDataObserver(AppLogObserver())
        } else {
            // With the id present, no timeout or observer is set up and initCore is queued
            // directly on initThread.
            didPending = false
            Logger.d(TAG, "did already generated, init immediately")
            // 立刻初始化
            initHandler.post { initCore(rewardConfig, context) }
        }
    }

    /**
     * 后续初始化
     */
    private fun initCore(rewardConfig: RewardConfig?, context: Context) {
        // The config is nullable here because onDidUpdated passes the stored field rather than an
        // argument.
        Logger.d(TAG, "rewardConfig is null ? ${rewardConfig == null}")
        if (rewardConfig == null) return
        Logger.d(TAG, "init core")

        AccountManager.initService()

        AlveNixRedDotManager.init()

        initLogger(rewardConfig, context)

        Logger.d(TAG, "init start")
        // Fills RewardState before the later steps of this method run; the cast assumes the
        // application context is an Application.
        configureSdk(context.applicationContext as Application, rewardConfig)

        AlveNixHeaders.setAppId(rewardConfig.appId ?: "")

        (rewardConfig.redConfig)?.let { redConfig ->
            OaidProvider.init(redConfig)
        }
        RewardNetworkHelper.init(context,rewardConfig)
        initSec(context, rewardConfig)

        initAlveNix(context, rewardConfig)

        SettingsManager.init(context)
        RefreshBlockManager.asyncRefresh()
        if(TTWebviewHelper.isTTWebview()){
            EventReporter.reportEvent("alvenix_webview_ttwebview_loaded",JSONObject())
        }
        // By this point the device id was either present at init or reported before onDidUpdated
        // queued this run.
        AdclogHelper.initCloud(context, AppLogProxy.getDid())
        // DPSDK初始化完成后返回给客户端
        initDpSdk(context.applicationContext as Application, rewardConfig) { sdkInitSuccess ->
            onDpSdkInit(sdkInitSuccess)
        }
    }

    /**
     * 初始化全局状态
     */
    private fun configureSdk(application: Application, rewardConfig: RewardConfig?) {
        rewardConfig ?: return

        // Each debug setting is read with a safe cast, so a missing key or a value of the wrong
        // type falls back to the default: false for the flags, except ssr, which defaults to true,
        // and an empty string for the two header values. Example: a "ssr" entry holding the string
        // "no" is not a Boolean, so ssrEnabled stays true.
        RewardState.apply {
            appId = rewardConfig.appId
            context = application
            debug = rewardConfig.isDebug
            this.rewardConfig = rewardConfig
            adCallback = rewardConfig.adVideoEventCallback
            useBoe = rewardConfig.redConfig?.debugSettings?.get("boe") as? Boolean ?: false
            switchApp = rewardConfig.redConfig?.debugSettings?.get("switch_app") as? Boolean ?: false
            usePpe = rewardConfig.redConfig?.debugSettings?.get("ppe") as? Boolean ?: false
            useFePpe = rewardConfig.redConfig?.debugSettings?.get("fe_ppe") as? Boolean ?: false
            ssrEnabled = rewardConfig.redConfig?.debugSettings?.get("ssr") as? Boolean ?: true
            ppeEnv = rewardConfig.redConfig?.debugSettings?.get("ppe_header") as? String ?: ""
            fePpeEnv = rewardConfig.redConfig?.debugSettings?.get("feppe_header") as? String ?: ""

            // Same pattern on appConfig.extraConfig with AppConfigConstants keys; an absent or
            // non-Boolean value gives false.
            secDisabled = rewardConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.SEC_DISABLE) as? Boolean
                ?: false
            secOnlyOnce = rewardConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.SEC_ONLY_ONCE) as? Boolean
                ?: false
            webViewPreloadDisabled = rewardConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.WEBVIEW_PRELOAD_DISABLE) as? Boolean
                ?: false
            pendantInDpDisabled = rewardConfig.redConfig?.appConfig?.extraConfig?.get(AppConfigConstants.DISABLE_PENDANT_IN_DP) as? Boolean
                ?: false

            adConfig = rewardConfig.adConfig
            appConfig = rewardConfig.redConfig?.appConfig
        }
    }

    private fun initDpSdk(
        application: Application,
        rewardConfig: RewardConfig,
        callback: InitCallback
    ) {
        // Wraps the caller's callback so that every branch below passes through notifyInitComplete
        // and the result gets recorded.
        val initCallback = InitCallback { success ->
            notifyInitComplete(
                callback,
                success
            )
        }
        // Three cases. If the DP SDK is included and isInitDpSDK is set, RewardManager initialises
        // it and reports later. If it is included but not requested, only the ad listeners are
        // registered and success is reported at once. If it is not included, success is reported
        // at once. Only the first branch can pass anything other than true.
        if (rewardConfig.isInitDpSDK && SdkStatusProvider.getIncludeStatus() === SdkIncludeStatus.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by reward")
            val rewardManager = RewardManager.instance
            rewardManager.init(application, rewardConfig, initCallback)
        } else if (SdkStatusProvider.getIncludeStatus() === SdkIncludeStatus.INCLUDE_STATUS) {
            Logger.d(TAG, "init dpsdk by developer, just inject callbacks")
            val rewardManager = RewardManager.instance
            rewardManager.registerAdListeners()
            initCallback.onInitComplete(true)
        } else {
            Logger.d(TAG, "no dpsdk, just return")
            initCallback.onInitComplete(true)
        }
    }

    /**
     * The caller's callback runs before the flag is stored, so isSdkReady still reflects the
     * previous value while that callback executes.
     */
    private fun notifyInitComplete(callback: InitCallback?, success: Boolean) {
        callback?.onInitComplete(success)
        sdkInitSucceeded = success
        // 兼容DP SDK 4.1.0.1版本开始才有的接口
        if (SdkStatusProvider.getIncludeStatus() === SdkIncludeStatus.INCLUDE_STATUS) {
            // A null version makes the !! throw, and the catch below absorbs that as well as any
            // failure from the version comparison or the DPLuck call.
            try {
                if (RewardManager.compareVersion(DPSdk.getVersion()!!, "4.1.0.1") >= 0) {
                    DPLuck.invokeAlveNixInitCallback(success)
                }
            } catch (e: Exception) {
                "The red packet maybe not appeared，cause dp sdk version is too low, please update. current version is " + DPSdk.getVersion()
            }
        }
    }

    private fun initSec(context: Context, rewardConfig: RewardConfig?) {
        // The signing generator is skipped only when extraConfig holds Boolean true under
        // "sec_disable"; a missing or non-Boolean value still runs it.
        var disableSec: Boolean? =
            rewardConfig?.redConfig?.appConfig?.extraConfig?.get("sec_disable") as? Boolean
        if(disableSec != true){
            val appId = this.rewardConfig?.appId
            val disableSave: Boolean = SettingsManager.deviceInfoPollingEnabled
            var onlyOnce: Boolean = rewardConfig?.redConfig?.appConfig?.extraConfig?.get("sec_only_once") as? Boolean ?: false
            RewardSecretGenerator.init(context, appId, disableSave, onlyOnce)
        }else Logger.d(TAG,"disable sec by developer")
        // The listener is installed whether or not the generator was initialised, forwarding its
        // events through recordEvent to EventReporter.
        RewardSecretGenerator.setListener { eventName, eventDat ->
            recordEvent(eventName, eventDat)
        }
    }

    //事件回调
    private fun recordEvent(eventName: String, eventDat: JSONObject?) {
        EventReporter.reportEvent(eventName, eventDat)
    }

    /**
     * The DP SDK result is only logged here; the caller receives true from notifyInitSuccess,
     * while the actual result is kept in sdkInitSucceeded and exposed through isSdkReady.
     */
    private fun onDpSdkInit(success: Boolean) {
        Logger.d(TAG, "dpsdk init success: $success")
        // This null check is what keeps the !! in notifyInitSuccess from throwing.
        if(initCallback != null){
            mainHandler.post {
                notifyInitSuccess()
            }
        }
        Logger.d(TAG, "init end")
    }

    private fun initAlveNix(context: Context, rewardConfig: RewardConfig?) {
        MonitorHelper.instance.setSource(rewardConfig?.appId)
        EventConfig.INSTANCE.onAppLogEvent("alralin_red_package_init_start",null)
        // Throwable is caught so that a AlveNix failure still lets the rest of initCore and the
        // DP SDK callback run. If no service was found, this step is skipped.
        try {
            alveNixService?.init(context.applicationContext as Application, buildAlveNixConfig())
        } catch (t: Throwable) {
            Logger.d(TAG, t.message, t)
        }
    }

    /**
     * Built from the stored rewardConfig; nullable parts are passed through as they are, and the
     * Boolean settings default to false when their config parts are missing.
     */
    private fun buildAlveNixConfig(): LuckyCatConfig {
        return LuckyCatConfig.Builder()
            .setAccountConfig(AccountConfigAdapter(rewardConfig?.redConfig?.accountService))
            .setADConfig(AdConfigImpl())
            .setAppConfig(AppConfigImpl(rewardConfig?.redConfig))
            .setAuthConfig(DefaultAuthConfig())
            .setNetworkConfig(NetworkConfig(rewardConfig?.redConfig?.appConfig))
            .setPermissionConfig(PermissionConfig())
            .setRedDotConfig(RedDotConfig())
            .setShareConfig(DefaultShareConfig())
            .setWebviewConfig(WebviewConfig(rewardConfig?.redConfig?.isNeedPrecreate ?: false))
            .setAlveNixImageLoader(rewardConfig?.redConfig?.alveNixImageLoader)
            .setAlveNixCommonAdConfig(rewardConfig?.redConfig?.alveNixCommonAdConfig)
            .setPushCallback(rewardConfig?.redConfig?.pushCallback)
            .setUIConfig(
                UiConfig(
                    rewardConfig?.redConfig?.alveNixImageLoader,
                    rewardConfig?.redConfig?.uiConfig
                )
            )
            .setEventConfig(EventConfig.INSTANCE)
            .setJsBridgeConfig(BlockEventHandler())
            .setDebug(rewardConfig?.isDebug ?: false)
            .setSecDependConfig(SecReportCallback())
            .setRedPacketConfig(rewardConfig?.redConfig?.redPacketConfig)
            .setWXAuthConfig(rewardConfig?.wxAuthConfig)
            .build()
    }

    /**
     * Runs on the main thread once the delay ends. It acts only if the id is still pending: it
     * reports failure to the callback and posts a FATAL detection result carrying a fixed message.
     */
    private fun checkDidTimeout() {
        if (didPending) {
            didPending = false
            initCallback?.onInitResult(false)
            var str: String =
                "AppLog未生成did，将导致积分SDK功能不可用。可能原因：1.未正确初始化applog 2.无网络连接 3. 私有化部署(参考文档AbsAppLogConfig)；请仔细阅读接入文档中的applog接入部分；"
            Detector.postDirectly(listOf(DetectResult.FATAL("初始化检查", str)))
        }
    }

    /**
     * Acts only while didPending is set, queuing initCore with the stored config and context; init
     * assigns the context before any wait starts, which the !! relies on.
     */
    internal fun onDidUpdated() {
        Logger.d(TAG, "did updated, did = ${AppLogProxy.getDid()}")
        if (didPending) {
            Logger.d(TAG, "init after did generated")
            didPending = false
            initHandler.post {
                initCore(rewardConfig, context!!)
            }
        }
    }

    /**
     * The Adclog SDK is initialised before the Logger callback is installed and before initSec
     * runs later in initCore; a non-debug config leaves the Logger level unchanged.
     */
    private fun initLogger(config: RewardConfig, context: Context){
        // 在Sec初始化之前初始化 AdclogSDK
        AdclogHelper.initAdclog(context)
        Logger.setLoggerCallback { level, tag, msg, e -> forwardLog(level, tag, msg, e) }

        if (config.isDebug) {
            Logger.setLogLevel(Log.DEBUG)
        }
    }

    private fun forwardLog(level: Int, tag: String, msg: String?, e: Throwable?){
        AdclogHelper.onALogEvent(level,tag,msg,e)
    }

    /**
     * True only when the DP SDK is included and notifyInitComplete last recorded success.
     */
    fun isSdkReady(): Boolean {
        return SdkStatusProvider.getIncludeStatus() === SdkIncludeStatus.INCLUDE_STATUS && sdkInitSucceeded
    }


    private const val TAG = "AlralinManager"

    /**
     * Posted from init when detection fails; does nothing if no callback was supplied.
     */
    private fun notifyInitFailed() {
        initCallback?.onInitResult(false)
    }

    /**
     * The !! depends on onDpSdkInit posting this only after checking that initCallback is
     * non-null.
     */
    private fun notifyInitSuccess() {
        initCallback!!.onInitResult(true)
    }

}
