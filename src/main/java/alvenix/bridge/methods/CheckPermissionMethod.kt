/*
 * Reports to the page whether the host activity holds a permission. handle reads data.permission
 * and requires a host Activity. It expands the name through PermissionConstants.permissionMap when
 * the name is a known key, then asks AlveNixConfigManager.hasAllPermissions about the resulting
 * array. The reply is a map with one status entry set to PermissionConstants.permitted or denied.
 */
package alvenix.bridge.methods

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import org.json.JSONException
import java.util.LinkedHashMap

class CheckPermissionMethod : XCoreBridgeMethod() {
    override fun getName(): String
        = "alvenixCheckPermission"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        Logger.d("js-bridge", "$name called with params $params")

        val data = params.getMap("data")?.let { XReadableJSONUtils.xReadableMapToJSONObject(it) }

        // optString gives an empty string for a missing key, so this null branch runs only when
        // data itself is absent; the empty check below covers a missing key.
        val permission = data?.optString("permission") ?: run {
            onFailure(callback, 0, "permission is null")
            return
        }

        if (TextUtils.isEmpty(permission)) {
            onFailure(callback, 0, "permission is null")
            return
        }


        val contextProviderFactory = getContextProviderFactory()
        if (contextProviderFactory == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        // An Activity is requested here, not just a Context, so a host that offers only a plain
        // Context fails this call.
        val context = contextProviderFactory.provideInstance(Activity::class.java)
        if (context == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }

        // A known key maps to its array of permissions; any other string is checked as a single
        // permission, so an unknown name X becomes arrayOf(X).
        val permissionArray = if (PermissionConstants.permissionMap.containsKey(permission)) {
            PermissionConstants.permissionMap[permission]!!
        } else {
            arrayOf(permission)
        }

        val status = AlveNixConfigManager.getInstance().hasAllPermissions(context, permissionArray)
        val result = LinkedHashMap<String, Any>()
        try {
            result["status"] = if (status) PermissionConstants.permitted else PermissionConstants.denied
        } catch (e: JSONException) {
            Logger.e(e.toString())
        }
        onSuccess(callback, result, "")
    }
}
