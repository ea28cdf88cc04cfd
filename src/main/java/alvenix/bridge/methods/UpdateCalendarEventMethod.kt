/*
 * Answers updateCalendarEvent by reading checked, freq, title, start and end from the page's data
 * and requesting calendar read and write permissions through the host task-tab fragment. On grant
 * it either creates a repeating event or deletes through CalendarHelper. Every failure before the
 * request uses code 0 with a plain message. After the request the result sits in the map as
 * error_code: 0 for success, -1 for a denial, -2 for a failed create and -3 for a failed delete.
 */
package alvenix.bridge.methods

import ads.manager.AlveNixConfigManager
import ads.utils.CalendarHelper
import android.Manifest
import android.content.Context
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.ies.xbridge.utils.XReadableJSONUtils
import com.bytedance.ug.sdk.alvenix.api.callback.IPermissionsResultCallback
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.api.view.ITaskTabFragment
import org.json.JSONObject

class UpdateCalendarEventMethod : XCoreBridgeMethod() {
    override fun getName(): String = "updateCalendarEvent"

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        val contextProviderFactory = contextProviderFactory
        if (contextProviderFactory == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val context = contextProviderFactory.provideInstance(Context::class.java)
        if (context == null) {
            onFailure(callback, 0, "activity not provided in host")
            return
        }
        val dataMap = params.getMap("data")
        var dataJson : JSONObject? = dataMap?.let{ XReadableJSONUtils.xReadableMapToJSONObject(dataMap) }
        if (dataJson == null) {
            onFailure(callback, 0, "data empty")
            return
        }
        // Missing keys take defaults: checked reads as false, so a missing flag means delete. freq
        // and title read as empty text, and start and end as 0.
        val checked = dataJson.optBoolean("checked")
        val freq = dataJson.optString("freq")
        val title = dataJson.optString("title")
        val start = dataJson.optLong("start")
        val end = dataJson.optLong("end")
        val permissions =
            arrayOf(
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR
            )
        val fragmentFactory = this.contextProviderFactory
        if (fragmentFactory == null) {
            onFailure(callback, 0, "fragment not provided in host")
            return
        }
        // The fragment comes from the same provider factory as the context. The permission request
        // goes through it, so its absence fails the call before any prompt.
        val fragment = fragmentFactory.provideInstance(ITaskTabFragment::class.java)
        if (fragment == null) {
            onFailure(callback, 0, "fragment not provided in host")
            return
        }
        // The anonymous callback keeps the context, the callback and the fields read above until
        // the permission result arrives. Because the reply is sent from there, handle returns
        // before the page hears back.
        AlveNixConfigManager.getInstance().requestPermissions(
            fragment, permissions,
            object : IPermissionsResultCallback {
                // checked 时创建重复日历事件，否则删除
                override fun onGranted() {
                    if (checked) {
                        // The recurrence is built as an iCalendar RRULE string, so freq DAILY
                        // gives FREQ=DAILY, while an empty freq gives just FREQ=.
                        val success = CalendarHelper.ensureEvent(context, title, null, start, end,
                            "FREQ=$freq")
                        // On failure the bridge code is 0 with an empty message, so the page has
                        // to read error_code in the map to learn the cause.
                        val code = if (success) 0 else -2
                        val map = mutableMapOf<String, Any>()
                        map["error_code"] = code
                        if (code == 0) {
                            map["error_msg"] = "success"
                            Logger.d("js-bridge", name + " onsuccess " + map)
                            onSuccess(callback, map)
                        } else {
                            map["error_msg"] = "create calendar event failed"
                            Logger.d("js-bridge", name + " onfailed " + map)
                            onFailure(callback, 0, "", map)
                        }

                    } else {
                        // When checked is false, deletion goes through deleteCalendar with only
                        // the context, without the title or times, and a false result becomes -3.
                        val delete = CalendarHelper.deleteCalendar(context)
                        val code = if (delete) { 0 } else { -3 }
                        val map = mutableMapOf<String, Any>()
                        map["error_code"] = code
                        if (code == 0) {
                            map["error_msg"] = "success"
                            Logger.d("js-bridge", name + " onsuccess " + map)
                            onSuccess(callback, map)
                        } else {
                            map["error_msg"] = "delete calendar event failed"
                            Logger.d("js-bridge", name + " onfailed " + map)
                            onFailure(callback, 0, "", map)
                        }
                    }
                }

                // A denial always reports -1, whichever permission deniedPermission names, and
                // that name is not passed back to the page.
                override fun onDenied(deniedPermission: String) {
                    val map = mutableMapOf<String, Any>()
                    map["error_code"] = -1
                    map["error_msg"] = "no permission"
                    Logger.d("js-bridge", name + " onfailed " + map)
                    onFailure(callback, 0, "", map)
                }
            }
        )
    }
}
