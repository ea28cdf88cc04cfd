/*
 * Returns version details for each package named in the page's pkg_list. The details come from
 * PackageManager, using a Context supplied by the bridge's context provider. The result is an
 * apps_info object keyed by package name. Each entry holds version_code, version_name and
 * is_install, or only is_install 0 when the lookup fails. Lookup errors are caught for each
 * package separately, so one missing app does not stop the rest.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONObject

class CheckAppsInfoMethod : XCoreBridgeMethod() {
    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")
        this.contextProviderFactory?.let { provider ->
            provider.provideInstance(Context::class.java)?.let { context ->
                params.getArray("pkg_list")?.let { pkgArray ->
                    val pkgJSONArray = XReadableJSONUtils.xReadableArrayToJSONArray(pkgArray)
                    val result = mutableMapOf<String, Any?>()
                    try {
                        // If the conversion gives null, onSuccess still runs, but with an empty
                        // map and no apps_info key.
                        pkgJSONArray?.let { pkgs ->
                            val appsInfoJson = JSONObject()
                            for (i in 0 until pkgs.length()) {
                                val appInfo = JSONObject()
                                val packageName = pkgs.getString(i)
                                // An empty name skips the lookup but is still written below with
                                // an empty object, giving {"": {}}.
                                if (!TextUtils.isEmpty(packageName)) {
                                    try {
                                        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
                                        if (packageInfo != null) {
                                            // From API 28 the long version code is read; older
                                            // releases use the deprecated int field.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                                appInfo.put("version_code", packageInfo.longVersionCode)
                                            } else {
                                                @Suppress("DEPRECATION")
                                                appInfo.put("version_code", packageInfo.versionCode)
                                            }
                                            appInfo.put("version_name", packageInfo.versionName)
                                            // is_install reflects whether the app is enabled, so
                                            // an installed but disabled app reports 0 alongside
                                            // its version data.
                                            appInfo.put("is_install", if (packageInfo.applicationInfo.enabled) 1 else 0)
                                        } else {
                                            appInfo.put("is_install", 0)
                                        }
                                    } catch (e: Exception) {
                                        // getPackageInfo throws NameNotFoundException for a
                                        // package that is not installed, and that case is recorded
                                        // as is_install 0.
                                        appInfo.put("is_install", 0)
                                    }
                                }
                                appsInfoJson.put(packageName, appInfo)
                            }
                            result.put("apps_info", appsInfoJson)
                        }
                        onSuccess(callback, result, "success")
                    } catch (t: Throwable) {
                        onFailure(callback, 0, t.message ?: "")
                    }
                }
                // Once a Context is found, this return always runs. The context failure below is
                // therefore sent only when the provider or the Context is null.
                return
            }
        }
        onFailure(callback, 0, "context not provided in host")
    }

    override fun getName(): String {
        return "alvenixCheckAppsInfo"
    }
}
