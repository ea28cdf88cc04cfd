/*
 * Answers the alvenixGetAppInfo bridge call by gathering app, device, network and screen facts
 * into one map and returning it through the callback. handle needs a Context from the host's
 * contextProviderFactory and fails with code 0 without one. An Activity is optional and only
 * decides whether a safeArea object is included. Every size passes through pxToDp, so the page
 * receives dp values rather than pixels.
 */
package alvenix.bridge.methods

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.NetworkUtils
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import ads.manager.AlveNixConfigManager
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

class AppInfoMethod: XCoreBridgeMethod() {
    override fun getName(): String {
        return "alvenixGetAppInfo"
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val context = contextProviderFactory?.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback,0,"context not provided in host")
            return
        }
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
        // Keys here are read by the web page; netType carries the raw NetworkType enum name, while
        // networkType is the coarser label from getNetworkTypeName for the same reading.
        val res = mutableMapOf<String, Any>(
            Pair("appID", AlveNixConfigManager.getInstance().getAppId()),
            Pair("appName", getAppName(context)),
            Pair("appVersion", getAppVersionName(context)),
            Pair("osVersion", android.os.Build.VERSION.RELEASE),
            Pair("devicePlatform", "android"),
            Pair("deviceID", AlveNixConfigManager.getInstance().getDeviceId()),
            Pair("deviceModel", Build.MODEL),
            Pair("netType", NetworkUtils.getNetworkTypeFast(context).name),
            Pair("networkType", getNetworkTypeName(context)),
            Pair("screenOrientation", getScreenOrientation(context)),
            Pair("statusBarHeight", pxToDp(getStatusBarHeight(context).toDouble(), context)),
            Pair("screenWidth", getScreenWidth(context)),
            Pair("screenHeight", getScreenHeight(context)))

        // safe area margins: left, top, right, bottom
        getSafeAreaMargins(activity, context)?.let {
            // Added only when the host supplied an Activity; without one the key is absent rather
            // than zeroed.
            res["safeArea"] = JSONObject().apply {
                put("marginLeft", it[0])
                put("marginTop", it[1])
                put("marginRight", it[2])
                put("marginBottom", it[3])
            }
        }

        res["carrier"] = getCarrierName(context)
        res["is32Bit"] = is32BitDevice()
        res["installID"] = AlveNixConfigManager.getInstance().getInstallId()

        onSuccess(callback, res, "success")
    }

    /**
     * True only on API 21 and above when the device lists no 64-bit ABIs; older releases always
     * report false, because SUPPORTED_64_BIT_ABIS does not exist there.
     */
    private fun is32BitDevice(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_64_BIT_ABIS.isEmpty()
        } else {
            false
        }
    }

    /**
     * Returns null without an Activity. The status bar height becomes the left inset in landscape
     * and the top inset otherwise, and right is always 0. The bottom inset is the dp screen height
     * minus the bottom of the visible frame, clamped at 0: an 851 dp screen with a frame bottom of
     * 1500 px at density 2.75 (545 dp) gives 306.
     */
    private fun getSafeAreaMargins(activity: Activity?, context: Context): Array<Int>? {
        activity?.let { activity ->
            val resources = activity.resources
            val orientation = resources.configuration.orientation
            val leftInset: Int
            val rightInset: Int
            val topInset: Int
            val bottomInset: Int

            val statusBarHeight = pxToDp(getStatusBarHeight(context).toDouble(),context)
            val rect = Rect()
            activity.window.decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight: Int = pxToDp(activity.window.decorView.height.toDouble(),activity)
            val topMargin: Int = pxToDp(rect.top.toDouble(),context)
            val bottomMargin: Int = pxToDp(rect.bottom.toDouble(),context)
            // The status bar height is added only when the frame top and the decor view height are
            // both 0; otherwise the frame bottom alone is used.
            val keyboardHeight = bottomMargin + (if (topMargin != 0 || screenHeight != 0) 0 else statusBarHeight)
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                leftInset = statusBarHeight
                topInset = 0
                bottomInset = max(getScreenHeight(activity) - keyboardHeight, 0)
                rightInset = 0
            } else {
                leftInset = 0
                topInset = statusBarHeight
                bottomInset = max(getScreenHeight(activity) - keyboardHeight, 0)
                rightInset = 0
            }
            return arrayOf(leftInset, topInset, rightInset, bottomInset)
        }
        return null
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns it in pixels;
     * callers convert it to dp.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Any orientation other than portrait, including undefined, is reported as landscape.
     */
    private fun getScreenOrientation(context: Context): String {
        val resources = context.resources
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            "portrait"
        } else {
            "landscape"
        }
    }

    /**
     * Width is the larger dp side in landscape and the smaller one otherwise. For example, 1080 x
     * 2340 px at density 2.75 gives 393 x 851 dp, so the portrait width is 393. getScreenHeight
     * mirrors this with min and max swapped.
     */
    private fun getScreenWidth(context: Context): Int {
        val orientation = context.resources.configuration.orientation
        val dWidth = pxToDp(UIUtils.getScreenWidth().toDouble(), context)
        val dHeight = pxToDp(UIUtils.getScreenHeight().toDouble(), context)

        return when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> max(dWidth, dHeight)
            else -> min(dWidth, dHeight)
        }
    }

    private fun getScreenHeight(context: Context): Int {
        val orientation = context.resources.configuration.orientation
        val dWidth = pxToDp(UIUtils.getScreenWidth().toDouble(), context)
        val dHeight = pxToDp(UIUtils.getScreenHeight().toDouble(), context)

        return when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> min(dWidth, dHeight)
            else -> max(dWidth, dHeight)
        }
    }

    /**
     * Every Wi-Fi band becomes wifi, every 3G variant becomes 3g, and any enum value not listed
     * here becomes unknown.
     */
    private fun getNetworkTypeName(context: Context): String {
        return when (NetworkUtils.getNetworkTypeFast(context)) {
            NetworkUtils.NetworkType.NONE -> {
                "none"
            }
            NetworkUtils.NetworkType.WIFI -> {
                "wifi"
            }
            NetworkUtils.NetworkType.WIFI_24GHZ -> {
                "wifi"
            }
            NetworkUtils.NetworkType.WIFI_5GHZ -> {
                "wifi"
            }
            NetworkUtils.NetworkType.MOBILE -> {
                "mobile"
            }
            NetworkUtils.NetworkType.MOBILE_2G -> {
                "2g"
            }
            NetworkUtils.NetworkType.MOBILE_3G -> {
                "3g"
            }
            NetworkUtils.NetworkType.MOBILE_3G_H -> {
                "3g"
            }
            NetworkUtils.NetworkType.MOBILE_3G_HP -> {
                "3g"
            }
            NetworkUtils.NetworkType.MOBILE_4G -> {
                "4g"
            }
            NetworkUtils.NetworkType.MOBILE_5G -> {
                "5g"
            } else -> {
                "unknown"
            }
        }
    }

    /**
     * Adds 0.5 before truncating so the result rounds: 80 px at density 3.0 is 26.67, plus 0.5
     * gives 27.17, which truncates to 27.
     */
    private fun pxToDp(px: Double, context: Context): Int {
        val resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        val dp = px / metrics.density + 0.5f
        return dp.toInt()
    }

    /**
     * Returns the registered operator's name as TelephonyManager reports it, which is empty when
     * there is no cellular service.
     */
    fun getCarrierName(context: Context): String {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        return telephonyManager.networkOperatorName
    }

    /**
     * Any failure, including a missing package, is printed and turned into an empty string, so
     * handle can still answer.
     */
    fun getAppVersionName(context: Context): String {
        return try {
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName, 0)
            packageInfo.versionName
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 应用名称
     */
    fun getAppName(context: Context): String {
        val appInfo = context.applicationInfo
        val appNameId: Int = appInfo.labelRes
        // A labelRes of 0 means the label was given as a literal, so nonLocalizedLabel is used
        // instead of a string resource.
        return if (appNameId == 0) {
            appInfo.nonLocalizedLabel.toString()
        } else {
            context.getString(appNameId)
        }
    }
}
