/*
 * Shared codes, messages and result reporting for the pedometer bridge methods. reportResult
 * forwards to sendResult, which packs the status message and the three flags into a map and
 * answers the callback with it. isSupported provides the device check that InitPedometerMethod
 * runs alongside its permission test.
 */
package alvenix.bridge.methods

import android.content.Context
import android.os.Build
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException

object PedometerConstants {
    /**
     * Build.VERSION_CODES.Q is API 29, and isSupported requires at least this level.
     */
    private const val MIN_SDK_VERSION = Build.VERSION_CODES.Q
    const val errorNoPermission = -6
    const val msgNoPermission = "no activity recognition permission"

    const val errorNotInit = -16
    const val msgNotInit = "pedometer not init"

    const val errorNotSupported = -1000
    const val msgNotSupported = "physical pedometer not work"

    const val codeSuccess = 1
    const val msgSupported = "pedometer is support"
    const val msgInitSuccess = "pedometer init success, now is support"

    fun reportResult(
        method: XCoreBridgeMethod,
        callBack: XBridgeMethod.Callback,
        code: Int,
        isSupport: Boolean,
        hasPermission: Boolean,
        isInit: Boolean,
        detailStatus: String
    ) {
        sendResult(
            method,
            callBack,
            code,
            isSupport,
            hasPermission,
            isInit,
            detailStatus
        )
    }

    /**
     * A null context, or one without applicationInfo, counts as supported. Otherwise the
     * lowercased brand must not be xiaomi and the API level must be at least 29, so any brand on
     * API 28 returns false.
     */
    fun isSupported(context: Context?): Boolean {
        return if (context == null || context.applicationInfo == null) {
            true
        } else Build.BRAND.lowercase() != "xiaomi"
                && Build.VERSION.SDK_INT >= MIN_SDK_VERSION
    }

    private fun sendResult(
        method: XCoreBridgeMethod,
        callBack: XBridgeMethod.Callback,
        code: Int,
        isSupport: Boolean,
        hasPermission: Boolean,
        isInit: Boolean,
        detailStatus: String
    ) {
        // Keys go into a LinkedHashMap and keep their insertion order: detail_status, is_support,
        // is_init, has_permission.
        val result: MutableMap<String, Any> = linkedMapOf()
        try {
            result["detail_status"] = detailStatus
            result["is_support"] = isSupport
            result["is_init"] = isInit
            result["has_permission"] = hasPermission
        } catch (e: JSONException) {
            Logger.e(e.toString())
        }
        // Only code 0 takes onSuccess; every other code goes to onFailure with that code, an empty
        // message and the same result map.
        if (code == 0) {
            method.onSuccess(callBack, result)
        } else {
            method.onFailure(callBack, code, "", result)
        }
    }
}
