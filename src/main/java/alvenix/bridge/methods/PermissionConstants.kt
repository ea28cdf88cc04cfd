/*
 * Holds the permission status strings and a table that maps the permission names a page uses to
 * the Android permission arrays they stand for.
 */
package alvenix.bridge.methods

import android.Manifest

object PermissionConstants {
    @JvmStatic
    val permitted = "permitted"
    @JvmStatic
    val denied = "denied"

    @JvmStatic
    val permissionMap: MutableMap<String, Array<String>> = hashMapOf(
        "activity_recognition" to arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
        "camera" to arrayOf(Manifest.permission.CAMERA),
        "microphone" to arrayOf(Manifest.permission.RECORD_AUDIO),
        "photoAlbum" to arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        "vibrate" to arrayOf(Manifest.permission.VIBRATE),
        "notification" to arrayOf(Manifest.permission.ACCESS_NOTIFICATION_POLICY),
        "location" to arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        "calendar" to arrayOf(Manifest.permission.READ_CALENDAR),
        "read_calendar" to arrayOf(Manifest.permission.READ_CALENDAR),
        "write_calendar" to arrayOf(Manifest.permission.WRITE_CALENDAR)
    )
}
