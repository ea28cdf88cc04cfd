/*
 * Forwards a data string to the MetaSec SDK's report call. It checks once whether the SDK class
 * can be loaded and creates the manager lazily from AdConfig2.appId. Null or empty data, a missing
 * app id, an absent SDK or any thrown error make the call return silently.
 */
package i.g.a.c.risk

import app.monitor.AdConfig2
import com.bytedance.mobsec.metasec.ml.MSManager
import com.bytedance.mobsec.metasec.ml.MSManagerUtils
import kotlin.jvm.JvmStatic

object MetaSecReporter {
    private var sdkManager: MSManager? = null

    /**
     * -1 means not yet checked, 0 means the SDK is absent and 1 means it is present; once the
     * value is 0, every later call returns immediately.
     */
    @Volatile
    private var available = -1

    private fun isSdkPresent(): Int {
        return try {
            // 检查是否存在 MSManagerUtils，确保 SDK 可用
            Class.forName("com.bytedance.mobsec.metasec.ml.MSManagerUtils")
            1
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 上报 metasec 数据
     * @param data 待上报的 metasec 数据
     */
    @JvmStatic
    fun report(data: String?) {
        try {
            if (data.isNullOrEmpty() || available == 0) {
                return
            }
            val appId = AdConfig2.appId
            if (appId.isNullOrEmpty()) {
                return
            }
            // 首次调用时检测 SDK 是否存在
            if (available == -1) {
                available = isSdkPresent()
                if (available == 0) {
                    return
                }
            }
            // 初始化 MSManager
            if (sdkManager == null) {
                sdkManager = MSManagerUtils.get(AdConfig2.appId)
            }
            sdkManager?.report(data)
        } catch (e: Throwable) {
        }
    }
}
