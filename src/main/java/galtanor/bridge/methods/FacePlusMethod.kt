/*
 * Handles "ttcjpay.facepp" by opening a face-check H5 page through the payment SDK's H5 service.
 * The bridge call is answered later, when an event arrives on the EventBus. invokeBridge stores
 * the callback, registers this object on the bus and starts the page. onEvent then replies success
 * for a confirm event marked as from bullet, or fail for a failed face result, and unregisters. A
 * missing H5 service or an empty url fails at once with an errorMsg.
 */
package galtanor.bridge.methods

import android.content.Context
import android.text.TextUtils
import galtanor.event.FaceResultEvent
import com.android.ttcjpaysdk.base.framework.event.GaltaNorConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.alralin.nounsdk.noun_lite.R
import event.bus.BusEvent
import event.bus.EventBus
import event.bus.EventListener
import org.json.JSONObject
import pay.bridge.method.BaseBridgeMethod
import java.util.HashMap

@XBridgeMethod(name = "ttcjpay.facepp")
class FacePlusMethod : BaseBridgeMethod(), EventListener {

    private val methodName = "ttcjpay.facepp"
    /**
     * Keyed only by the method name. A second call before a result overwrites the first callback,
     * and the first caller never gets a reply.
     */
    private val callbacks = HashMap<String, ICJPayXBridgeCallback>()

    override fun invokeBridge(context: Context, bridgeParams: JSONObject, callback: ICJPayXBridgeCallback) {
        // Stored before the checks below, so the callback stays in the map even when the call
        // fails immediately.
        callbacks[methodName] = callback
        val h5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
        val loadUrl = bridgeParams.optString("url")
        val extraData = HashMap<String, String>()
        val returnUrl = bridgeParams.optString("returnUrl")
        if (h5Service != null && !TextUtils.isEmpty(loadUrl)) {
            // Registration happens only on this path. The matching unregister is in onEvent, so
            // the object stays on the bus until one of the two handled events arrives.
            EventBus.register(this)
            extraData["return_url"] = returnUrl
            // clientSource is sent as the string "1003".
            extraData["clientSource"] = 1003.toString()
            h5Service.startH5(H5ParamBuilder().setContext(context).setUrl(loadUrl).setTitle(context.getString(R.string.cj_pay_face_check))
                .setDisableH5History(true).setEnterFrom("face_plus_from_bullet").setExtendParams(extraData))
        } else {
            val map = HashMap<String, Any>()
            map["errorMsg"] = "loadUrl is null"
            callback.fail(map)
        }
    }

    override fun getName(): String = methodName

    /**
     * Only these two event types are delivered to onEvent.
     */
    override fun listEvents(): Array<Class<out BusEvent>> =
        arrayOf(FaceResultEvent::class.java, GaltaNorConfirmAfterGetFaceDataEvent::class.java)

    override fun onEvent(event: BusEvent) {
        // A confirm event not marked as from bullet is ignored and leaves the listener registered.
        if (event is GaltaNorConfirmAfterGetFaceDataEvent && event.isFromBullet()) {
            val responseMap = HashMap<String, Any>()
            responseMap["code"] = 0
            callbacks[methodName]?.success(responseMap)
            EventBus.unregister(this)
        }
        // A FaceResultEvent that is not failed is ignored, because success comes only from the
        // confirm event. A failure replies with an empty map.
        if (event is FaceResultEvent && event.isFailed) {
            val map = HashMap<String, Any>()
            callbacks[methodName]?.fail(map)
            EventBus.unregister(this)
        }
    }
}
