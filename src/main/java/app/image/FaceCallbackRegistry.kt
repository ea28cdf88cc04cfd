/*
 * Keeps an auth-id-to-session map and, for the "ttcjpay.facepp" id only, subscribes itself to the
 * event bus so face-verification outcomes reach that session. A confirm-after-face-data event
 * yields a success result with code 0, and a failed face result event yields a failure result.
 * Either one then unregisters the id, so one registration is answered at most once.
 */
package app.image

import app.bridge.AdSession
import app.bridge.BridgeResult
import event.bus.BusEvent
import event.bus.EventBus
import event.bus.EventListener
import app.json.JsonUtils
import com.android.ttcjpaysdk.base.framework.event.GaltaNorConfirmAfterGetFaceDataEvent
import galtanor.event.FaceResultEvent
import org.json.JSONObject

/**
 *  人脸认证回调
 */
object FaceCallbackRegistry : EventListener {
    private val callbacks = HashMap<String, AdSession?>()

    /**
     *  取消监听回调
     */
    fun unregister(authId: String) {
        // Empty ids are ignored, so nothing is unsubscribed or removed for them.
        if (authId.isNotEmpty()) {
            when (authId) {
                "ttcjpay.facepp" -> EventBus.unregister(this)
                else -> {}
            }
            callbacks.remove(authId)
        }
    }

    /**
     *  添加监听回调
     */
    fun register(authId: String, session: AdSession?) {
        if (authId.isNotEmpty()) {
            when (authId) {
                "ttcjpay.facepp" -> EventBus.register(this)
                else -> {}
            }

            callbacks[authId] = session
        }
    }

    override fun listEvents(): Array<Class<out BusEvent>> {
        return arrayOf(GaltaNorConfirmAfterGetFaceDataEvent::class.java, FaceResultEvent::class.java)
    }

    override fun onEvent(event: BusEvent) {
        if (event is GaltaNorConfirmAfterGetFaceDataEvent) {
            callbacks["ttcjpay.facepp"]?.onResult(
                BridgeResult.success(JSONObject().apply {
                    JsonUtils.put(this, "code", 0)
                })
            )

            // This runs after onResult because unregister removes the map entry; in the reverse
            // order the lookup would find no session.
            FaceCallbackRegistry.unregister("ttcjpay.facepp")
        } else if (event is FaceResultEvent) {
            // A face result that did not fail is ignored and leaves the session registered.
            if (event.isFailed()) {
                callbacks["ttcjpay.facepp"]?.onResult(
                    BridgeResult.failure()
                )
                FaceCallbackRegistry.unregister("ttcjpay.facepp")
            }
        }
    }
}
