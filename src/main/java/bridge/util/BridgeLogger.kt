/*
 * Each method reads the ByteBridge config's debug flag on every call, and only when it is set
 * joins the class name and message as "className - message".
 */
package bridge.util

import com.bytedance.sdk.bytebridge.base.ByteBridge

/**
 * Bridge 日志工具类
 */
object BridgeLogger {
    fun logMessage(className: String, message: String) {
        if (ByteBridge.getBridgeConfig().isDebug) {
            val tag = className + " - " + message
        }
    }

    fun logEvent(className: String, message: String) {
        if (ByteBridge.getBridgeConfig().isDebug) {
            val tag = className + " - " + message
        }
    }

    fun logTrace(className: String, message: String) {
        if (ByteBridge.getBridgeConfig().isDebug) {
            val tag = className + " - " + message
        }
    }
}
