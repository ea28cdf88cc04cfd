/*
 * Receives the outcome of a permission request: full grant, or the denied subset.
 */
package app.permission

interface PermissionCallback {
    fun onGranted()
    fun onDenied(permissions: Array<out String>)
}
