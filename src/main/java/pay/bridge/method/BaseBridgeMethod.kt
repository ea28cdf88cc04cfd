/*
 * Adds device, app and risk fields to a bridge call's params and passes them to a subclass's
 * invokeBridge. The outcome from ICJPayXBridgeCallback is turned into onSuccess or onFailure on
 * the bridge callback. Host dependencies come first from the runtime given through provideContext,
 * and otherwise from the global XBaseRuntime instance. A call runs only when the host supplies a
 * Context; otherwise it fails at once.
 */
package pay.bridge.method

import android.content.Context
import app.webbridge.JsbReporter
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.base.runtime.depend.XBaseRuntime
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod
import com.bytedance.sdk.xbridge.cn.protocol.StatefulMethod
import i.g.a.c.bridge2.ParamsConverter
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONObject

abstract class BaseBridgeMethod : XCoreBridgeMethod(), StatefulMethod {

    companion object

    /**
     * Null when neither the provided runtime nor XBaseRuntime.INSTANCE has a context dependency;
     * the log dependency below resolves the same way.
     */
    private val hostContextDepend: IHostContextDepend?
        get() {
            return provideContext(XBaseRuntime::class.java)?.hostContextDepend ?: XBaseRuntime.INSTANCE?.hostContextDepend
        }

    private val hostLogDepend: IHostLogDepend?
        get() {
            return provideContext(XBaseRuntime::class.java)?.hostLogDepend ?: XBaseRuntime.INSTANCE?.hostLogDepend
        }

    // 在入参中补充设备、应用及风控参数
    fun buildRiskParams(params: XReadableMap): JSONObject {
        val paramsMap = ParamsConverter.toJsonObject(params)
        // Without a host context dependency, the converted params come back unchanged, with no
        // did, aid or riskInfoParams.
        hostContextDepend?.let {
            paramsMap.put("did", it.deviceId)
            paramsMap.put("aid", it.appId)
            val riskInfoParams = JSONObject()
            riskInfoParams.put("channel", it.channel)
            hostLogDepend?.let { logDepend ->
                val commonParams: MutableMap<String, Any> = HashMap()
                // 将需要上传的公参加入到 map 中
                logDepend.putCommonParams(commonParams, true)
                // Only iid is copied out of the common params and the rest are dropped, so without
                // an iid riskInfoParams holds just channel.
                if (commonParams.containsKey("iid")) riskInfoParams.put("iid", commonParams["iid"])
            }
            paramsMap.put("riskInfoParams", riskInfoParams)
        }
        return paramsMap
    }

    override fun handle(params: XReadableMap, callback: XBridgeMethod.Callback, type: XBridgePlatformType) {
        provideContext(Context::class.java)?.let {
            // The subclass receives the enriched JSON rather than the raw readable map.
            invokeBridge(it, buildRiskParams(params), object : ICJPayXBridgeCallback {
                override fun success(ret: MutableMap<String, Any>) {
                    onSuccess(callback, ret)
                }
                override fun fail(ret: MutableMap<String, Any>) {
                    // Every SDK failure is reported with code 0 and message "fail", with the SDK's
                    // map passed through as data.
                    onFailure(callback, 0, "fail", ret)
                }
            })
            //上报 JSB
            JsbReporter.reportInvoke(name, "", JsbReporter.JsbEngine.Lynx, null, "", "")
        } ?: run {
            // With no Context, invokeBridge is not called, no JSB report is made and the caller
            // gets an empty map.
            onFailure(callback, 0, "Context not provided in host", LinkedHashMap())
        }
    }

    override fun getAccess() = XBridgeMethod.Access.PRIVATE

    /**
     * Implementations must answer through the callback, since handle itself sends no result on
     * this path.
     */
    abstract fun invokeBridge(context: Context, params: JSONObject, callback: ICJPayXBridgeCallback)
}
