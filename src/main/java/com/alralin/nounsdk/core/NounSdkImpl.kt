package com.alralin.nounsdk.core

import android.app.Application
import android.os.SystemClock
import app.adparams.HostDepends
import app.ads.settings.DefaultSettings
import app.boot.AbManager
import app.boot.BootSettingsManager
import app.boot.SettingsCallback
import app.boot.SettingsManager
import app.common.LaunchCounter
import app.drama2.NounServiceImpl
import app.drama2.DramaHistoryStore
import app.login.LoginManager
import app.net.NetManager
import app.result.InitResult
import app.web.webx.WebxEnv
import bradetia.sdk.BradeTiaHelper
import com.alralin.nounsdk.ad.AdInitMediationImpl
import com.alralin.nounsdk.ad.AdInitOhayooImpl
import com.alralin.nounsdk.api.INounService
import com.alralin.nounsdk.api.NounErrorCode
import com.alralin.nounsdk.api.NounSDK
import com.alralin.nounsdk.api.NounSdkConfig
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.ServiceManager
import com.alralin.nounsdk.api.internal.DidHolder
import com.alralin.nounsdk.api.internal.INounSdk
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdTypeUtils
import com.alralin.nounsdk.api.utils.NounLogger
import com.bytedance.applog.AppLog
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.luckycat.impl.AlveNixServiceImpl
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager as RewardServiceManager
import i.g.a.c.reward.CrashReporter
import i.g.a.c.reward.DpSdkInitializer
import i.g.a.c.reward.InitEventReporter
import i.g.a.c.reward.RewardSdkHelper
import com.bytedance.applog.IDataObserver
import oaid.OaidManager
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import i.g.a.c.rewardcache.RewardAbInfoCache

/**
 * The drama SDK's core. NounSdkInitHelper loads it by name and takes it from getInstance(); its
 * init keeps the host's config and starts the SDK's pieces, and once it has reported success
 * nounService() hands out the service registered for INounService.
 */
internal object NounSdkImpl : INounSdk {
    private const val TAG = "NounSdkImpl"

    /** The host's config of the running init; null before init. */
    @JvmStatic
    var config: NounSdkConfig? = null
        private set

    private val initSuccess = AtomicBoolean(false)
    private val initListeners = CopyOnWriteArrayList<NounSDK.InitListener>()

    @JvmStatic
    fun getInstance(): INounSdk = this

    override fun isInitSuccess(): Boolean = initSuccess.get()

    /** Called at once after a successful init, else with the next result. */
    override fun registerInitListener(listener: NounSDK.InitListener?) {
        if (listener == null) {
            return
        }
        if (isInitSuccess()) {
            listener.onInitComplete(true, NounErrorCode.OK, "")
        } else {
            initListeners.add(listener)
        }
    }

    override fun init(config: NounSdkConfig, listener: NounSDK.InitListener?) {
        this.config = config
        listener?.let { initListeners.add(it) }
        NounLogger.d(TAG, "init site=${config.siteId} app=${config.appId}")
        CrashReporter.start(config.context, config.appId)
        AppLog.getDid()?.let { onDid(it) }
        AppLog.addDataObserver(didObserver)
        OaidManager.registerOaidObserver()
        // One launch a process start; the splash and the first-launch drama ask isFirstLaunch().
        LaunchCounter.incrementLaunchCount()
        ServiceManager.instance.registerService(INounService::class.java, NounServiceImpl)
        // The sp-host requests below (NounNetworkHelper -> NetRequests) go out on NetManager's client.
        NetManager.init(config.context)
        // The AB store keeps the sp answers' AB header in its prefs, which RewardAbInfoCache reads.
        AbManager.appContext = config.context.applicationContext
        RewardAbInfoCache.init(config.context)
        LoginManager.init(config)
        BradeTiaHelper.init()
        HostDepends.register(config.context)
        DefaultSettings.init(config.context)
        // The game SDK's ad services (LGAdManager, LGOptAdManager) refuse to load until its own
        // init has run; NounSDK starts it only when it is the chosen ad SDK, and then before the
        // core. Its init flow starts the analytics SDK (AppLogInitTask), whose device id the boot
        // settings and app-init config requests carry, so they go out once that init has ended.
        if (AdTypeUtils.getAdType() != AdSdkType.OHAYOO) {
            AdInitOhayooImpl.initAdSdk(config.context) { ok, msg ->
                NounLogger.d(TAG, "game sdk init $ok $msg")
                loadSettings()
            }
        } else {
            loadSettings()
        }
        DpSdkInitializer.startSdk(config.context.applicationContext as Application, config.dpConfigName,
                DPSdkConfig.Builder().debug(config.debug).build()) { ok, msg -> NounLogger.d(TAG, "content sdk start ok=$ok $msg") }
        // The reward SDK: its service (the task pages, wallet and red packets), then its init with
        // the drama page bridges (RewardSdkHelper's codeSet) and the host's WeChat app id for its WeChat
        // auth (AlveNixSdk.configWxAuth). Pages made before it ends wait for InitResult.
        RewardServiceManager.getInstance().registerService(IAlveNixService::class.java, AlveNixServiceImpl())
        RewardSdkHelper.init(config.context.applicationContext as Application,
                RewardConfig.Builder().appId(config.appId).debug(config.debug)
                        .wxAuthConfig(WXAuthConfig(config.wxAppId, false, null, null)).build()) { ok ->
            NounLogger.d(TAG, "reward sdk init $ok")
            InitResult().post()
        }
        // The web layer: WebX, and the web container provider with its pool.
        WebxEnv.init(config.context)
        DramaHistoryStore.setEnabled(true)
        DramaHistoryStore.scheduleLoad()
        // The init events NounSDK and the plugin loader queued, then this init's own.
        InitEventReporter.reportPendingEvents()
        InitEventReporter.reportInitEvent(Sdk.SDK_VERSION_NAME, 0, "", SystemClock.elapsedRealtime() - NounSDK.initStartTimeStamp)
        onInitResult(true, 0, "")
    }

    private fun loadSettings() {
        BootSettingsManager.loadSettings(bootSettingsCallback)
        SettingsManager.start()
    }

    /**
     * Keeps the analytics device id for the next launch's ad SDK init (DidHolder) and hands it to
     * the running mediation SDK.
     */
    private fun onDid(did: String) {
        if (did.isEmpty() || did == DidHolder.getDid()) {
            return
        }
        DidHolder.saveDid(did)
        if (AdTypeUtils.getAdType() == AdSdkType.MEDIATION) {
            AdInitMediationImpl.updateDid(did)
        }
    }

    private val didObserver = object : IDataObserver {
        override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
            did?.let { onDid(it) }
        }

        override fun onRemoteIdGet(changed: Boolean, oldDid: String?, newDid: String?, oldIid: String?,
                                   newIid: String?, oldSsid: String?, newSsid: String?) {
            newDid?.let { onDid(it) }
        }

        override fun onRemoteConfigGet(changed: Boolean, config: JSONObject?) {}
        override fun onRemoteAbConfigGet(changed: Boolean, abConfig: JSONObject?) {}
        override fun onAbVidsChange(vids: String?, extVids: String?) {}
    }

    private val bootSettingsCallback = object : SettingsCallback {
        override fun onFinish() {
            NounLogger.d(TAG, "boot settings loaded")
        }

        override fun onError(errorCode: Int, message: String) {
            NounLogger.d(TAG, "boot settings failed code=$errorCode $message")
        }
    }

    private fun onInitResult(success: Boolean, code: Int, message: String) {
        initSuccess.set(success)
        for (listener in initListeners) {
            listener.onInitComplete(success, code, message)
        }
        initListeners.clear()
    }

    /** Null until init has succeeded; then the registered service, else the SDK's default one. */
    override fun nounService(): INounService? =
        if (isInitSuccess()) ServiceManager.instance.getService(INounService::class.java) else null
}
