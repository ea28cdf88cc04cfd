/*
 * Requests Android runtime permissions, first through an optional handler registered in
 * DependRegistry and otherwise through a headless PermissionFragment attached to the activity.
 * requestPermissions treats the request as granted below API 23. Otherwise it passes a
 * PermissionGrantCallback to the handler and falls back to requestWithFragment whenever the
 * handler does not return true. The fragment path checks current grants, then checks for a
 * finishing activity, before reusing or adding the tagged fragment. Results reach the caller's
 * PermissionCallback, which may be null, in which case outcomes are dropped.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import app.adparams.DependRegistry
import com.bytedance.ies.android.base.runtime.depend.IPermissionRequestCallback
import com.bytedance.ies.android.base.runtime.permission.PermissionFragment

object PermissionHelper {

    private val TAG = PermissionHelper::class.java.simpleName

    private const val FRAGMENT_TAG = "base_permission_fragment"

    private fun <T> hashOf(vararg array: T?): Int {
        // Starting from 1, each step multiplies the accumulator by 31 and XORs in the element's
        // hash; a null element hashes to 0.
        return array?.fold(1) { acc, t ->
            31 * acc xor t.hashCode()
        } ?: 0
    }

    fun permissionsHash(permissions: Array<String>): Int {
        // Masking keeps the low 16 bits, so the result lies in 0..65535.
        return hashOf(permissions).and(0xFFFF)
    }

    fun requestPermissions(
        activity: Activity,
        callback: PermissionCallback?,
        vararg permissions: String
    ) {
        try {
            // Below API 23 permissions are granted at install time, so the request counts as
            // granted immediately.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                callback?.onGranted()
                return
            }

            val processedByDepend =
                DependRegistry.permissionDepend?.requestPermission(
                    activity,
                    PermissionGrantCallback(activity, permissions, callback),
                    *permissions
                )
            // A missing handler, a null result or false all mean the handler did not take the
            // request, so the fragment handles it.
            if (processedByDepend != true) {
                requestWithFragment(activity, callback, permissions)
            }
        } catch (t: Throwable) {
        }
    }

    fun checkPermissions(context: Context, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return permissions.all {
            ContextCompat.checkSelfPermission(
                context,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    private fun requestWithFragment(
        activity: Activity,
        callback: PermissionCallback?,
        permissions: Array<out String>
    ) {
        if (checkPermissions(activity, *permissions)) {
            callback?.onGranted()
            return
        }

        if (activity.isFinishing) {
            callback?.onDenied(permissions)
            return
        }

        // Looking up by FRAGMENT_TAG reuses one fragment per activity instead of adding a new one
        // on each request.
        var fragment = activity.fragmentManager.findFragmentByTag(FRAGMENT_TAG) as PermissionFragment?
        if (fragment == null) {
            fragment = PermissionFragment()
            activity.fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss()
            try {
                // Runs the pending add now so the fragment is attached before startRequest is
                // called on it.
                activity.fragmentManager.executePendingTransactions()
            } catch (ignore: Throwable) {
                // do nothing
            }
        }
        fragment.startRequest(callback, permissions)
    }

    class PermissionGrantCallback(
        val activity: Activity,
        val permissions: Array<out String>,
        val callback: PermissionCallback?
    ) : IPermissionRequestCallback {

        override fun onPermissionsGrant(grantedPermissions: Array<out String>?) {
            val deniedPermissions = mutableListOf<String>()
            // Any requested permission absent from grantedPermissions counts as denied, and a null
            // array denies all; requesting A and B with only A granted calls onDenied with [B].
            permissions.forEach { permission ->
                val granted = grantedPermissions?.contains(permission)
                if (granted != true) {
                    deniedPermissions.add(permission)
                }
            }
            if (deniedPermissions.isNotEmpty()) {
                callback?.onDenied(deniedPermissions.toTypedArray())
            } else {
                callback?.onGranted()
            }
        }
    }
}
