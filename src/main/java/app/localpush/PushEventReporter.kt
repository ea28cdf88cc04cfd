/*
 * Builds one JSONObject per event and sends it under a fixed event name through
 * AlveNixConfigManager.onAppLogEvent. Every method takes a reason string, which the controller and
 * presenter pass as "dev" or "init", so both entry points share event names and differ only by
 * that field. Booleans are sent as 1 or 0 and enums by their name.
 */
package app.localpush

import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import i.g.a.c.message.PushEntity
import org.json.JSONObject

/**
 * Writes analytics events through AlveNixConfigManager. Each put is wrapped so that a JSON
 * failure drops only that field, and the event is still sent.
 */
object PushEventReporter {
    fun reportApiStart(reason: String) {
        val params = JSONObject()
        try {
            params.put("reason", reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("local_push_api_start", params)
    }

    /**
     * code is 0 on success and the fetch's error code on failure. has_push is 1 only when a
     * non-null entity arrived.
     */
    fun reportApiFinish(reason: String, code: Int, hasPush: Boolean) {
        val params = JSONObject()
        try {
            params.put("reason", reason)
            params.put("code", code)
            params.put("has_push", if(hasPush) 1 else 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("local_push_api_finish", params)
    }

    /**
     * after_init is the number of milliseconds from startWhenReady to init on the init path; start
     * passes 0 for the dev path.
     */
    fun reportStart(reason: String, afterInit: Long) {
        val params = JSONObject()
        try {
            params.put("reason", reason)
            params.put("after_init", afterInit)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("local_push_start", params)
    }

    /**
     * dismiss_type is the enum name, such as CLICK or NORMAL as sent by the presenter.
     */
    fun reportDismiss(reason: String, type: DismissType) {
        val params = JSONObject()
        try {
            params.put("reason", reason)
            params.put("dismiss_type", type.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("local_push_dismiss", params)
    }

    /**
     * end_status carries the EndStatus name, such as PUSH_EMPTY or PUSH_INTERCEPTED, telling which
     * branch stopped the flow.
     */
    fun reportEnd(reason: String, endStatus: EndStatus) {
        val params = JSONObject()
        try {
            params.put("reason", reason)
            params.put("end_status", endStatus.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("local_push_end", params)
    }

    /**
     * The show and click events carry the entity type, not its title or content, and use their own
     * event name prefix.
     */
    fun reportShow(reason: String, entity: PushEntity) {
        val params = JSONObject()
        try {
            params.put("type", entity.type)
            params.put("reason", reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("alralin_alvenix_local_push_show", params)
    }

    /**
     * visible is 1 only when the presenter's 200 ms check found the view shown with a visible
     * on-screen rect.
     */
    fun reportVisibility(reason: String, visible: Boolean) {
        val params = JSONObject()
        try {
            params.put("reason", reason)
            params.put("visible", if (visible) 1 else 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("local_push_visibility", params)
    }

    fun reportClick(reason: String, entity: PushEntity) {
        val params = JSONObject()
        try {
            params.put("type", entity.type)
            params.put("reason", reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AlveNixConfigManager.getInstance().onAppLogEvent("alralin_alvenix_local_push_clicked", params)
    }
}
