/*
 * Reports a bridge call's outcome to the caller as a success whose payload holds only the given
 * end_status string.
 */
package alvenix.bridge.methods

import android.webkit.WebView
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.bridgeInterfaces.XCoreBridgeMethod

fun sendEndStatus(method: XCoreBridgeMethod, callback: XBridgeMethod.Callback, webview: WebView, endStatus:String) {
    method.onSuccess(callback, mutableMapOf("end_status" to endStatus), msg = "success")
}
