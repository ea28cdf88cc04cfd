/*
 * Holds a shared GlobalBridgeView and a main-looper Handler, plus helpers for the thread check and
 * for string and URL parsing.
 */
package bridge.util

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.bytebridge.base.context.GlobalBridgeView

object MainThreadHolder {
    val globalView = GlobalBridgeView()
    val mainHandler = Handler(Looper.getMainLooper())

    fun lastSegment(bridgeName: String): String {
        // The name "a.b.c" gives "c", and a name with no dot comes back whole.
        val segments = bridgeName.split(Regex("\\."))
        return segments[segments.size - 1]
    }

    fun isNullOrEmpty(value: String?): Boolean {
        return value == null || value.isEmpty()
    }

    fun isMainThread(): Boolean =
        Looper.myLooper() == Looper.getMainLooper() && Looper.getMainLooper()?.thread == Thread.currentThread()

    fun isHttpUrl(value: String): Boolean {
        return !isNullOrEmpty(value) && (value.startsWith("http://") || value.startsWith("https://"))
    }

    /**
     * 获取 Host
     *
     * API 27 以下先截掉第一个反斜杠及其后的内容再解析
     */
    fun getHost(uriString: String): String? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            val index = uriString.indexOf('\\')
            if (index == -1) {
                Uri.parse(uriString).host
            } else {
                val validUrl = uriString.substring(0, index)
                Uri.parse(validUrl).host
            }
        } else {
            Uri.parse(uriString).host
        }
    }
}
