/*
 * Sends bridge monitor info to the interceptor set in the ByteBridge config, choosing its
 * main-thread or JS-thread callback by the calling thread.
 */
package bridge.monitor

import bridge.util.MainThreadHolder
import com.bytedance.sdk.bytebridge.base.ByteBridge
import com.bytedance.sdk.bytebridge.base.monitor.BridgeMonitorInfo

/** Monitor reporting helper. */
object MonitorReporter {
	fun dispatchMonitorInfo(monitorInfo: BridgeMonitorInfo) {
		// With no interceptor configured, the info is dropped without any report.
		val interceptor = ByteBridge.getBridgeConfig().iBridgeMonitorInterceptor ?: return
		if (MainThreadHolder.isMainThread()) {
			interceptor.bridgeMonitorInfoMainThread(monitorInfo)
		} else {
			interceptor.bridgeMonitorInfoJsThread(monitorInfo)
		}
	}
}
