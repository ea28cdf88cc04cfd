/*
 * Reports whether each entry in the page's pkg_list array is installed. The answer is a JSON
 * object under apps_installed that maps each entry to 1 or 0. Ordinary package names are checked
 * through ToolUtils. The one URL-scheme entry goes to a dedicated checker, which uses the SDK
 * context.
 */
package unnamed

import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.utils.InnerManager
import com.bytedance.ug.sdk.alvenix.api.utils.ToolUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.alipay.AliPayInstallChecker
import org.json.JSONObject

class AppsInstalledMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        params.getArray("pkg_list")?.let { pkgArray ->
            val pkgJSONArray = XReadableJSONUtils.xReadableArrayToJSONArray(pkgArray)
            val result = mutableMapOf<String, Any?>()
            try {
                val appsInstalledJson = JSONObject()
                // If the array conversion returns null, the !! throws, and the catch below reports
                // it as a failure.
                for (i in 0 until pkgJSONArray!!.length()) {
                    val pkg = pkgJSONArray.getString(i)
                    // The Alipay entry is a URL scheme, not a package name, so it has its own check
                    appsInstalledJson.put(pkg, if (if (pkg == "alipays://platformapi/startApp") {
                            AliPayInstallChecker.isAlipayInstalled(InnerManager.getContext())
                        } else {
                            ToolUtils.isInstalledApp(pkg)
                        }) 1 else 0)
                }
                result.put("apps_installed", appsInstalledJson)
                onSuccess(callback, result, "success")
            } catch (t: Throwable) {
                // Any throwable aborts the whole list with no partial result. A null message is
                // sent as an empty string.
                onFailure(callback, 0, t.message ?: "")
            }
            return
        }
    }

    override fun getName(): String {
        return "TemplateMethod"
    }
}
