package app.pay.util

import android.app.Activity
import app.monitor.AdConfig2
import app.monitor.EventTracker
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import org.json.JSONObject

/**
 * 支付 SDK 调起工具类
 * 负责通过反射调起支付 SDK
 */
object PayLauncher {

    /**
     * 调起支付 SDK
     * 通过反射调用 DyPay.pay() 方法
     */
    fun launchPay(activity: Activity?, callJson: String?, shouldDelayLoading: Boolean, handler: InvocationHandler) {
        try {
            val payClass = Class.forName("com.ss.android.dypay.api.DyPay")
            val callbackClazz = Class.forName("com.ss.android.dypay.api.IDyPayResultCallback")
            val constructor = payClass.getConstructor(Activity::class.java)
            val instance = constructor.newInstance(activity)

            // pay takes the JSON string, the callback interface and a primitive boolean, so the
            // lookup must name Boolean's primitive type or no method matches.
            val payMethod = payClass.getDeclaredMethod("pay", String::class.java, callbackClazz, Boolean::class.javaPrimitiveType)
            // The proxy implements the callback interface from that interface's own class loader,
            // so every call on it is routed to the given handler.
            val callbackProxy = Proxy.newProxyInstance(callbackClazz.classLoader, arrayOf(callbackClazz), handler)
            payMethod.invoke(instance, callJson, callbackProxy, shouldDelayLoading)
        } catch (e: Exception) {
            // Without the pay SDK, or when its pay call fails, the handler gets an unpaid result
            // (no resultCode), so the caller is not left waiting for one.
            handler.invoke(null, null, arrayOf(mapOf("errorMsg" to e.toString())))
        }
    }

    /**
     * 准备并启动支付流程
     * 包含参数解析、追踪信息设置、结果回调处理等
     *
     * @param callJson 支付参数 JSON
     * @param config 广告配置
     * @param nativeCallback 支付回调
     * @param activeGoodsTrackInfo 商品追踪信息 JSON
     */
    fun startPay(
        callJson: String?,
        config: AdConfig2?,
        nativeCallback: IH5PayCallback?,
        activeGoodsTrackInfo: String?
    ) {
        try {
            // The result is discarded; this only checks that callJson is valid JSON, and a null or
            // malformed string throws before anything is launched.
            JSONObject(callJson)

            var delay = true
            val hasTrackInfo = !activeGoodsTrackInfo.isNullOrEmpty() && activeGoodsTrackInfo.isNotEmpty()
            if (hasTrackInfo) {
                val trackJson = JSONObject(activeGoodsTrackInfo)
                val trackInfo = trackJson.optJSONObject("track_info")
                val tracker = EventTracker.getInstance()
                tracker.setTrackInfo(trackInfo)
                // Only an explicit show_loading of 0 turns delayed loading off; a missing key or
                // any other value keeps delay true.
                val delaySend = trackJson.has("show_loading") && trackJson.optInt("show_loading") == 0
                delay = !delaySend
            }

            // A context that is not an Activity passes null to the DyPay constructor.
            launchPay(config?.context as? Activity, callJson, delay, PayResultHandler(nativeCallback))
        } catch (e: Exception) {
            // A payment that fails before the launch (bad JSON) is reported unpaid, as
            // PayResultHandler reports a result without a code.
            nativeCallback?.onResult(2, e.toString())
        }
    }

}
