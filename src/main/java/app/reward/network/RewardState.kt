/*
 * Holds process-wide reward settings as mutable fields of a singleton, which other code reads and
 * writes directly. Defaults are false, empty strings and null, except ssrEnabled, which starts as
 * true. Because it keeps an Android Context, the static-field leak lint warning is suppressed.
 */
package app.reward.network

import android.annotation.SuppressLint
import android.content.Context
import com.bytedance.pangrowth.reward.IAppConfig
import com.bytedance.alralin.reward.api.AdConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback

/**
 * Object that stores the current state of the reward system.
 */
@SuppressLint("StaticFieldLeak")
object RewardState {
    var initialized = false
    var debug = false
    /**
     * Stays null until assigned, so readers must handle null.
     */
    var context: Context? = null
    var rewardConfig: RewardConfig? = null
    var adCallback: AbsExcitingAdEventCallback? = null
    var useBoe = false
    var switchApp = false
    var usePpe = false
    var useFePpe = false
    var secOnlyOnce = false
    var secDisabled = false
    var webViewPreloadDisabled = false
    var pendantInDpDisabled = false
    var appConfig: IAppConfig? = null
    var adConfig: AdConfig? = null
    var appId = ""
    var ssrEnabled = true
    var ppeEnv = ""
    var fePpeEnv = ""
}
