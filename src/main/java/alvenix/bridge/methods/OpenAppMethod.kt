/*
 * Opens another app from a web page. handle reads data.packageName, launches that app when the
 * package manager knows it, and otherwise opens its store listing through a market: URI. handle
 * stores the name in the packageName field before calling isPackageInstalled, launchApp and
 * openMarket, which all read it, so those helpers depend on that order. The callback always
 * succeeds: code 1 and result true after a launch attempt, otherwise code 0 and result false.
 */
package alvenix.bridge.methods

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import ads.manager.AlveNixConfigManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import org.json.JSONObject

/**
 * 检测app是否安装，如果安装，跳转应用，否则跳转应用商店。
 */
class OpenAppMethod : XCoreBridgeMethod() {

    override fun getName(): String {
        return "alvenixOpenApp"
    }

    /**
     * Read once at construction. Both intents set FLAG_ACTIVITY_NEW_TASK, which Android needs when
     * an activity is started from a context that is not an Activity.
     */
    private val context: Context = AlveNixConfigManager.getInstance().application
    private var packageName: String? = null

    private var success: Boolean? = false

    /**
     * 包是否安装
     */
    @Throws(PackageManager.NameNotFoundException::class)
    private fun isPackageInstalled(packageName: String?): Boolean {
        //如果包名为空，直接返回false
        if (TextUtils.isEmpty(packageName)) return false
        val pm = context.packageManager
        // An uninstalled package makes getApplicationInfo throw NameNotFoundException instead of
        // returning false, and handle catches that exception.
        val info: ApplicationInfo = pm.getApplicationInfo(packageName!!, 0)
        return !TextUtils.isEmpty(info.toString())
    }

    /**
     * 跳转应用
     */
    private fun launchApp() {
        val intent =
            context.packageManager.getLaunchIntentForPackage(packageName!!)
        intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // With no launchable activity the intent is null and nothing is started.
        intent?.let { context.startActivity(it) }
    }

    /**
     * 跳转应用商店
     */
    private fun openMarket() {
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }


    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        val dataMap: JSONObject? =
            params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }
        // A missing data map or key leaves packageName null or empty, so openMarket starts
        // nothing, yet code 0 is still reported.
        packageName = dataMap?.optString("packageName")
        val map = linkedMapOf<String, Any>()
        try {
            if (isPackageInstalled(packageName)) {
                //跳转应用
                launchApp()
                // Code 1 is reported even when launchApp found no launch intent and started
                // nothing.
                map["code"] = 1;
                map["result"] = true
                onSuccess(callback, map)
            } else {
                //跳转应用商店
                openMarket()
                map["code"] = 0;
                map["result"] = false
                onSuccess(callback, map)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            openMarket()
            map["code"] = 0
            map["result"] = false
            onSuccess(callback, map)
            e.printStackTrace()
        }
    }

}
