/*
 * Sets up crash monitoring for the SDK. start first checks once whether the native crash
 * implementation class exists, and returns after an error log if it does not. Otherwise it
 * initialises an app-log instance whose common headers carry the host app id and SDK version, then
 * builds and registers a crash monitor with version, library-name and tag settings. Any throwable
 * during setup is swallowed, which leaves monitorCrash null.
 */
package i.g.a.c.reward

import android.content.Context
import com.apm.applog.InitConfig
import com.apm.insight.MonitorCrash
import com.apm.insight.Npth
import com.bytedance.applog.AppLog
import com.alralin.nounsdk.api.Sdk
import com.alralin.nounsdk.api.utils.NounLogger

object CrashReporter {
    private const val APM_APP_ID: String = "YOUR_APM_APP_ID"
    private const val APM_CHANNEL: String = "reward_apm"
    private const val NOUN_VERSION_NAME: String = "1.0.3.6"
    private const val NOUN_VERSION_CODE: Long = 1036L

    private var monitorCrash: MonitorCrash? = null

    // 0 = not checked yet, 1 = native crash SDK present, 2 = absent
    private var nativeCrashState: Int = 0

    private val packageNames: Array<String> = arrayOf("com", "androidx", "android", "kotlin")
    private val soNames: Array<String> = arrayOf("lib", "so")

    /**
     * The result is cached in nativeCrashState. For example, the first call with the class present
     * stores 1 and returns true, and later calls skip Class.forName and read the stored 1.
     */
    private fun isNativeCrashAvailable(): Boolean {
        if (nativeCrashState == 0) {
            nativeCrashState = try {
                Class.forName("com.apm.insight.nativecrash.NativeImpl")
                1
            } catch (e: ClassNotFoundException) {
                2
            }
        }
        return nativeCrashState == 1
    }

    private fun initAppLog(context: Context, hostAppId: String) {
        val initConfig = InitConfig(APM_APP_ID, APM_CHANNEL)
        initConfig.setSilenceInBackground(true)
        val extraHeaders = HashMap<String, String>()
        extraHeaders["host_app_id"] = hostAppId
        extraHeaders["sdk_version"] = NOUN_VERSION_NAME
        initConfig.putCommonHeader(extraHeaders)
        // Takes the device id from the com.bytedance.applog AppLog, so this second log instance
        // reports the same id.
        initConfig.setDid(AppLog.getDid())
        initConfig.setCustomLaunch(true)
        com.apm.applog.AppLog.init(context, initConfig).onLaunchEvent()
    }

    fun start(context: Context, appid: String) {
        if (!isNativeCrashAvailable()) {
            NounLogger.e("APMHelper", "there is no apm crash sdk in runtime? is that match you expectation?")
            return
        }
        try {
            initAppLog(context, appid)
            Npth.getConfigManager().setDebugMode(true)
            val config = MonitorCrash.Config.sdk(APM_APP_ID)
                .versionCode(NOUN_VERSION_CODE)
                .versionName(NOUN_VERSION_NAME)
                .soList(*soNames)
                .pageViewTags(mutableMapOf<String, String>().apply {
                    put("biz", "noun")
                })
                .build()
            val monitor = MonitorCrash.init(context, config)
            // monitorCrash stays null when init returns null, and the package names and tags are
            // applied only to a non-null monitor.
            monitorCrash = monitor?.apply {
                config().setPackageName(*packageNames)
                addTags("host_appid", appid)
                addTags("noun_api_version", Sdk.SDK_VERSION_NAME)
                addTags("biz", "noun")
            }
        } catch (t: Throwable) {
        }
    }
}
