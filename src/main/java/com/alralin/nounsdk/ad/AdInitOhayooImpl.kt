/*
 * Starts the game SDK and reports the outcome as a success flag plus message. It also passes the
 * personalized-ads switch straight to the SDK's mediation ad service.
 */
package com.alralin.nounsdk.ad

import android.content.Context
import com.ss.union.game.sdk.ad.LGAdManager
import com.ss.union.game.sdk.core.LGSDKCore
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback

object AdInitOhayooImpl {
    fun initAdSdk(context: Context, callback: (success: Boolean, msg: String) -> Unit) {
        // Success ignores the returned IDs and token. On failure the caller gets text such as
        // "code = 5, message = null" when msg is null.
        LGSDKCore.init(context, object : LGSdkInitCallback {
                override fun onInitSuccess(appDid: String?, seq: String?, token: String?, openId: String?) {
                    callback.invoke(true, "")
                }

                override fun onInitFailed(code: Int, msg: String?) {
                    val logMsg = "AdInitOhayooImpl sdk init failed, code = $code message = $msg"
                    callback.invoke(false, "code = $code, message = $msg")
                }
            }
        )
    }

    fun setPersonalSwitch(useAdsSwitch: Boolean) {
        LGAdManager.getMediationAdService().configPersonalAdsSwitchIsOn(useAdsSwitch)
    }
}
