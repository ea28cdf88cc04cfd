/*
 * Runs the SDK start-up one attempt at a time. init queues the caller's listener and may first
 * show a privacy dialog; initADSK then checks the network, starts the ad SDK chosen by
 * AdTypeUtils, polls on the main thread until that SDK reports ready, and hands the config to
 * instance.init. Each path ends in onNounSdkInitResult, which stores the outcome, clears the
 * initializing flag and notifies queued listeners. sIsInitializing blocks overlapping attempts,
 * and adInited lets a retry skip an ad SDK that already started. initCount and the elapsedRealtime
 * timestamps go into the reporter's event for each stage.
 */
package com.alralin.nounsdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.alralin.nounsdk.ad.AdInitMediationImpl
import com.alralin.nounsdk.ad.AdInitOhayooImpl
import com.alralin.nounsdk.api.internal.DidHolder
import com.alralin.nounsdk.api.internal.INounSdk
import com.alralin.nounsdk.api.internal.NounSdkApiReporter
import com.alralin.nounsdk.api.internal.NounSdkInstance
import com.alralin.nounsdk.api.utils.AdSdkType
import com.alralin.nounsdk.api.utils.AdSdkUtils
import com.alralin.nounsdk.api.utils.AdTypeUtils
import com.alralin.nounsdk.api.utils.ApiContext
import com.alralin.nounsdk.api.utils.ApiSp
import com.alralin.nounsdk.api.utils.NetworkUtils
import com.alralin.nounsdk.api.utils.NounLogger
import com.alralin.nounsdk.api.utils.NounSdkUtils
import com.alralin.nounsdk.utils.NounPropertiesUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmField
import kotlin.system.exitProcess

object NounSDK {
    const val TAG = "NounSDK"
    internal var adInited = false
    /**
     * Counts attempts that get past the guard in init and are not already successful; every report
     * event carries it, so events from one attempt can be matched up.
     */
    var initCount = 0
        private set
    /**
     * Reset at the start of each attempt; the total durations in the reports are measured from it,
     * in elapsedRealtime milliseconds.
     */
    var initStartTimeStamp: Long = 0
        private set
    /**
     * Set when initADSK begins, after the privacy dialog or straight away. For example, with a
     * start at 1000 and acceptance at 4000, the reports give the privacy stage as 3000 ms.
     */
    var initPrivacyConfirmTimeStamp: Long = 0
        private set
    internal var initAdFinishedTimeStamp: Long = 0
        private set
    internal var instance: INounSdk = NounSdkInstance.getInstance()
    private val sIsInitializing = AtomicBoolean(false)
    /**
     * Holds the last outcome rather than a one-way latch, so a failed later attempt sets it back
     * to false.
     */
    private val sInited = AtomicBoolean(false)
    private val mInitListeners = CopyOnWriteArrayList<InitListener>()
    /**
     * A weak reference, so holding it here does not keep a finished activity alive; cleared once
     * the privacy policy is accepted.
     */
    internal var mSplashActivity: WeakReference<Activity>? = null
    internal val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds the current ad-ready poll has waited, advanced in steps of 500 by
     * postDelayed4TTAdInited.
     */
    var initWaitTime = 0
    interface InitListener {
        fun onInitComplete(isSuccess: Boolean, code: Int, message: String?)
    }

    private fun initADSDK(siteId:String, context: Context, callback: (Boolean, String) -> Unit) {
        if (adInited) {
            callback.invoke(true, "")
            return
        }
        // Records the outcome in adInited, so once the ad SDK has started, later attempts take the
        // early return above.
        val innerCallback: (Boolean, String) -> Unit = { success, msg ->
            adInited = success
            callback.invoke(success, msg)
        }

        when (AdTypeUtils.getAdType()) {
            AdSdkType.OHAYOO -> when {
                else -> AdInitOhayooImpl.initAdSdk(
                    context,
                    innerCallback
                )
            }
            // Mediation also gets the siteId and the local-test flag; the did is passed as a
            // lambda, so it is read when the ad SDK calls it, not now.
            AdSdkType.MEDIATION ->
                AdInitMediationImpl.initAdSdk(
                    siteId,
                    NounPropertiesUtils.inst(context).isLocalTest(),
                    context,
                    innerCallback
                ) {  DidHolder.getDid() }
            else -> {
                // Any other ad type fails at once; the caller reports this as the "ad" stage and
                // ends with ERROR_OHAYOO.
                innerCallback.invoke(false, "广告SDK接入错误，请接入ohayoo发行sdk或穿山甲融合sdk")
                NounLogger.e(TAG, "广告SDK接入错误，请接入ohayoo发行sdk或穿山甲融合sdk")
            }
        }
    }
    internal fun initADSK(config: NounSdkConfig) {
        initPrivacyConfirmTimeStamp = SystemClock.elapsedRealtime()
        // When offline, the attempt ends before the ad SDK is touched, and the ad-stage duration
        // is reported as 0.
        if (!NetworkUtils.isActive(config.context)) {
            NounSdkApiReporter.getInstance()
                .logEventSdkInit(Sdk.SDK_VERSION_NAME, 500, "network",
                    SystemClock.elapsedRealtime()-initStartTimeStamp, initPrivacyConfirmTimeStamp-initStartTimeStamp, 0, initCount)
            onNounSdkInitResult(false, NounErrorCode.ERROR_NETWORK, "net error, please check")
        } else {
            /**
             * 广告sdk初始化
             */
            initADSDK(config.siteId, config.context) { success, msg ->
                NounLogger.d(TAG, "initADSDK $success $msg")
                if (success) {
                    // The init callback's success is not taken as readiness; the poll waits until
                    // AdSdkUtils.isInitSuccess confirms it or the time budget runs out.
                    postDelayed4TTAdInited { ttAdInited ->
                        if (ttAdInited) {
                            initAdFinishedTimeStamp = SystemClock.elapsedRealtime()
                            NounSdkApiReporter.getInstance()
                                .logEventSdkAd(SystemClock.elapsedRealtime()-initPrivacyConfirmTimeStamp, initCount)

                            // instance.init's outcome ends the attempt; a null message is passed
                            // on as an empty string.
                            instance.init(config, object :  InitListener{
                                override fun onInitComplete(isSuccess: Boolean, code: Int, message: String?) {
                                    onNounSdkInitResult(isSuccess, code, message?:"")
                                }
                            })
                        } else {
                            NounSdkApiReporter.getInstance()
                                .logEventSdkInit(Sdk.SDK_VERSION_NAME, 500, "ad_delay",
                                    SystemClock.elapsedRealtime()-initStartTimeStamp, initPrivacyConfirmTimeStamp-initStartTimeStamp, SystemClock.elapsedRealtime()-initPrivacyConfirmTimeStamp, initCount)
                            onNounSdkInitResult(false, NounErrorCode.ERROR_AD_TIMEOUT, "ad sdk init timeout")
                        }
                    }
                } else {
                    NounSdkApiReporter.getInstance()
                        .logEventSdkInit(Sdk.SDK_VERSION_NAME, 500, "ad",
                            SystemClock.elapsedRealtime()-initStartTimeStamp, SystemClock.elapsedRealtime()-initPrivacyConfirmTimeStamp,  SystemClock.elapsedRealtime() - initAdFinishedTimeStamp, initCount)
                    onNounSdkInitResult(false, NounErrorCode.ERROR_OHAYOO, "ohayoo init failed, $msg")
                }
            }
        }
    }

    /**
     * Exposed to Java as a plain static field; it is computed once, when NounSDK is first loaded.
     */
    @JvmField
    var PLUGIN_PACKAGE_NAME = NounSdkUtils.getPluginPackageName()

    init {
        // Runs on first access to NounSDK, so a default INounService is registered before any init
        // attempt.
        ServiceManager.instance.registerDefaultService(INounService::class.java, NounServiceNoop())
    }

    const val PRIVACY_POLICY = "app_privacy_policy"

    fun init(config: NounSdkConfig, listener: InitListener?) {
        ApiContext.setContext(config.context)
        // The listener is queued before the guard, so a caller who arrives while an attempt is
        // running is still notified when that attempt ends.
        listener?.let { mInitListeners.add(it) }

        if (!sIsInitializing.compareAndSet(false, true)) {
            NounLogger.d(TAG, "NounSdk is starting, wait for the result of starting")
            return
        }
        // Checked after the flag has been claimed, so the flag has to be released here before
        // returning.
        if (isInitSuccess()) {
            sIsInitializing.set(false)
            listener?.let {
                mInitListeners.remove(listener)
                listener.onInitComplete(true,NounErrorCode.OK, "sdk初始化成功")
            }
            NounLogger.d("NounSdkInstance", "NounSdk has been started")
            return
        }
        initStartTimeStamp = SystemClock.elapsedRealtime()
        initCount += 1
        NounSdkApiReporter.getInstance().logEventSdkInitStart(initCount)
        /**
         * 如果为true，将加载隐私弹窗及初始化sdk。
         * app_privacy_policy必须使用String key
         */
        if (config.commonConfig[PRIVACY_POLICY] == true && !isPrivacyPolicyAccepted()) {
            // let yields Unit when the dialog was requested and null when the reference is missing
            // or cleared, because privacyPolicyDialogShow returns Unit.
            var splashActivity = mSplashActivity?.let {
                val SplashActivity = it.get()
                SplashActivity?.let { activity -> privacyPolicyDialogShow(config, activity) }
            }
            // With no stored activity, or one that has been collected, the dialog waits for the
            // next resumed activity; the callback unregisters itself so the dialog is requested
            // only once.
            if (splashActivity == null) {
                val application = config.context.applicationContext as Application
                val sdk=this
                application
                    .registerActivityLifecycleCallbacks(object :
                        Application.ActivityLifecycleCallbacks {

                        val callback = this
                        override fun onActivityResumed(activity: Activity) {
                            // Keeps the resumed activity so the dialog and any later attempt can
                            // use it.
                            mSplashActivity = WeakReference(activity)
                            sdk.privacyPolicyDialogShow(config, activity)
                            application.unregisterActivityLifecycleCallbacks(callback)
                        }

                        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
                        override fun onActivityStarted(activity: Activity) {}
                        override fun onActivityPaused(activity: Activity) {}
                        override fun onActivityStopped(activity: Activity) {}
                        override fun onActivitySaveInstanceState(
                            activity: Activity,
                            bundle: Bundle
                        ) {
                        }

                        override fun onActivityDestroyed(activity: Activity) {}
                    })
            }
        } else {
            initADSK(config)
        }
    }

    fun isInitSuccess(): Boolean {
        return sInited.get()
    }

    const val PRIVACY_POLICY_CONFIG = "privacy_policy_config"

    const val PRIVACY_POLICY_ACCEPTED = "privacy_policy_accepted"

    private fun isPrivacyPolicyAccepted(): Boolean {
        return ApiSp.getInstance(PRIVACY_POLICY_CONFIG).getBoolean(PRIVACY_POLICY_ACCEPTED)
    }

    private fun privacyPolicyDialogShow(
        config: NounSdkConfig,
            activity: Activity
    ) {
        // Fetches the agreement texts for the appId first; the dialog is built only once they
        // arrive.
        PrivacyPolicyRequest(
                config.appId,
                object : IPrivacyRequestCallback {
                    override fun onSuccess(userUrl: String, privacyUrl: String, note: String) {
                        PrivacyPolicyDialog(
                            activity,
                            userUrl,
                            privacyUrl,
                            note,
                                object : IPrivacyCallback {
                                override fun onSuccess() {

                                    // On acceptance the stored activity is released, and the
                                    // attempt goes on to the network and ad stages.
                                    mSplashActivity = null
                                    NounSdkApiReporter.getInstance()
                                        .logEventSdkPrivacy(SystemClock.elapsedRealtime()-initStartTimeStamp, initCount)
                                    initADSK(config)
                                }

                                override fun onFail() {
                                    NounSdkApiReporter.getInstance()
                                        .logEventSdkInit(Sdk.SDK_VERSION_NAME, 500, "privacy",
                                            SystemClock.elapsedRealtime()-initStartTimeStamp, 0,0, initCount)
                                    // Declining ends the process with status 0, so no queued
                                    // listener receives a result.
                                    exitProcess(0)
                                }
                            }
                        )
                            .show()
                    }

                    override fun onFail() {
                        NounSdkApiReporter.getInstance()
                            .logEventSdkInit(Sdk.SDK_VERSION_NAME, 500,"network",
                                SystemClock.elapsedRealtime()-initStartTimeStamp,0,0,initCount)
                        // A failed text request ends the attempt with ERROR_NETWORK; the flag is
                        // cleared, so init can be called again.
                        onNounSdkInitResult(false,NounErrorCode.ERROR_NETWORK, "网络不给力， \n请检查网络情况后重试")
                    }
                }
            )
            .sentRequest()
    }

    fun nounService(): INounService? {
        // Returns null before the first success and again after a failed attempt, because sInited
        // is overwritten on every result.
        return if (isInitSuccess()) instance.nounService() else null
    }

    internal fun postDelayed4TTAdInited(callback: (success:Boolean) -> Unit){
        // Each init attempt gets its own 3000 ms budget, also a retry after a timeout.
        initWaitTime = 0
        // The first check runs right away on the main thread, then every 500 ms. isInitSuccess is
        // checked at 0, 500 and so on up to 2500 ms; the run at 3000 ms gives up with false
        // without checking again.
        mainHandler.post(object:Runnable{
            override fun run() {
                if(initWaitTime >= 3000){ //初始化时长封顶3s
                    mainHandler.removeCallbacks(this)
                    callback.invoke(false)
                }else if(AdSdkUtils.isInitSuccess()){
                    callback.invoke(true)
                    mainHandler.removeCallbacks(this)
                }else{
                    mainHandler.postDelayed(this, 500)
                    initWaitTime += 500
                }
            }
        })
    }

    fun getInitAdFinishedTimeStamp():Long{
        return initAdFinishedTimeStamp
    }

    /**
     * Ends every attempt: it clears the initializing flag so init can run again, and drops then
     * notifies each queued listener. A failure also resets sInited to false.
     */
    fun onNounSdkInitResult(result: Boolean, code: Int, message: String) {
        sInited.set(result)
        sIsInitializing.set(false)
        NounLogger.i("NounSdkInstance", "start result = $result, msg = $message")
        // CopyOnWriteArrayList iterates a snapshot, so listeners added during this loop (a retry's)
        // are not called here and stay queued for the next result.
        for (listener: InitListener? in mInitListeners) {
            if(listener==null){
              continue
            }
            mInitListeners.remove(listener)
            listener.onInitComplete(result, code, message)
        }
    }

    /**
     * If the SDK has already started, the listener is called at once and not queued; otherwise it
     * waits for the next result, which needs init to be called, because this method does not start
     * an attempt.
     */
    fun registerInitListener( listener: InitListener?) {
        if (listener == null) {
            return
        }
        if (isInitSuccess()) {
            listener.onInitComplete(true, NounErrorCode.OK, "sdk已经初始化成功")
        } else {
            mInitListeners.add(listener)
        }
    }
}
