/*
 * Handles the JS bridge call that makes sure a permission, or a group of them, is granted. It
 * reads the "permission" string and turns it into an array through
 * PermissionConstants.permissionMap, or wraps it as a single entry. It then checks that array with
 * hasAllPermissions. If every entry is already held, it answers at once with status permitted.
 * Otherwise it asks for the permissions, and the answer comes later through the
 * IPermissionsResultCallback.
 */
package alvenix.bridge.methods

import android.app.Activity
import android.text.TextUtils
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger
import ads.manager.AlveNixConfigManager
import org.json.JSONException

class ApplyPermissionMethod : XCoreBridgeMethod() {

    /**
     * This is the name the JS side uses to call this handler.
     */
    override fun getName(): String {
        return "alvenixApplyPermission"
    }

    override fun handle(
        params: XReadableMap,
        callback: XBridgeMethod.Callback,
        type: XBridgePlatformType
    ) {
        Logger.d("js-bridge", "$name called with params $params")
        val permission = params.getString("permission")
        // The host must supply an Activity. Without one the call fails with code 0 before the
        // permission parameter is checked, so a missing activity is reported ahead of an empty
        // permission.
        val activity = contextProviderFactory?.provideInstance(Activity::class.java)
            ?: return onFailure(callback, 0, "activity not provided in host")
        // TextUtils.isEmpty is true for both null and "", and either one fails with "permission is
        // null".
        if (TextUtils.isEmpty(permission)) {
            onFailure(callback, 0, "permission is null")
            return
        }
        // a permission key may stand for a whole group of system permissions
        val permissionList =
            if (PermissionConstants.permissionMap.containsKey(permission)
            ) {
                // A key found in the map gives its whole array. Any other string, such as a raw
                // system permission name, is passed on as a one-element array.
                PermissionConstants.permissionMap[permission]
            } else {
                arrayOf(permission)
            }

        // When every entry is already held, the reply goes out synchronously and no request is
        // shown to the user.
        if (AlveNixConfigManager.getInstance().hasAllPermissions(activity, permissionList)) {
            val data = mutableMapOf<String, Any>()
            try {
                data["status"] = PermissionConstants.permitted
            } catch (e: JSONException) {
                Logger.e(e.toString())
            }
            onSuccess(callback, data)
        } else {
            // handle returns before the user answers, so the JS callback is answered later from
            // onDenied or onGranted.
            AlveNixConfigManager.getInstance().requestPermissions(
                activity,
                permissionList,
                object : IPermissionsResultCallback {
                    // The denied permission's name is not passed on. The failure has code 0 and an
                    // empty message, and it carries a data map with status denied, which the setup
                    // failures above do not have.
                    override fun onDenied(permission: String) {
                        val data = mutableMapOf<String, Any>()
                        try {
                            data["status"] = PermissionConstants.denied
                        } catch (e: JSONException) {
                            Logger.e(e.toString())
                        }
                        onFailure(
                            callback,
                            0,
                            "",
                            data
                        )
                    }

                    // The payload here matches the fast path, so JS gets the same status whether
                    // the permission was already held or has just been granted.
                    override fun onGranted() {
                        val data = mutableMapOf<String, Any>()
                        try {
                            data["status"] = PermissionConstants.permitted
                        } catch (e: JSONException) {
                            Logger.e(e.toString())
                        }
                        onSuccess(
                            callback,
                            data
                        )
                    }
                }
            )
        }
    }
}
