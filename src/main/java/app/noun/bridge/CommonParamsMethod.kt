/*
 * Answers the nounCommonParams bridge call with a flat map of host values for page script. The map
 * holds the package name, fixed version strings, the home tab keys and categories from ListHolder
 * packed as a JSON string, and three cached JSON blobs from the boot and settings managers. It
 * needs an Activity from the context provider and fails with code 0 without one.
 */
package app.noun.bridge

import android.app.Activity
import app.boot.BootSettingsManager
import app.boot.SettingsManager
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.utils.Logger
import home.tracking.ListHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Description:获取公共参数
 */
class CommonParamsMethod : XCoreBridgeMethod() {

    override fun getName() = "nounCommonParams"

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val result = mutableMapOf<String, Any>()

        val activity = contextProviderFactory?.provideInstance(Activity::class.java)

        if (activity == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        val packageName = activity.packageName

        result["package"] = packageName
        result["alralin_short_play_version_code"] = "1036"
        result["alralin_short_play_version_name"] = "1.0.3.6"
        val home = JSONObject()
        val tabs = JSONArray()
        // A null list from ListHolder leaves its array empty, so the home JSON always carries both
        // keys, for example {"tabs":[],"categories":[]}.
        ListHolder.getTabKeys()?.forEach{
            tabs.put(it)
        }
        home.put("tabs", tabs)

        val ext = JSONArray()
        ListHolder.getCategories()?.forEach{
            ext.put(it)
        }
        home.put("categories", ext)

        // The home object is passed on as a string, not as a nested map.
        result["home"] = home.toString()
        result["noun_boot"] = BootSettingsManager.cachedJson
        result["noun_settings"] = SettingsManager.settingsJson
        result["noun_ab_info"] = BootSettingsManager.extraJson

        onSuccess(callback, result, "success")
    }

}
