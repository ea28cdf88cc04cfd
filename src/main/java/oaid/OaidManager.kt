/*
 * Holds the OAID in a plain mutable property, which changes only after registerOaidObserver has
 * hooked into AppLog.
 */
package oaid

import com.bytedance.applog.AppLog
import com.bytedance.applog.IOaidObserver

/**
 * 保存 AppLog 回调得到的 OAID。
 */
object OaidManager {
    var oaid: String = ""

    private fun onOaidChanged(it: IOaidObserver.Oaid) {
        // A null id resets the value to empty.
        oaid = it.id ?: ""
    }

    fun registerOaidObserver() {
        AppLog.setOaidObserver { onOaidChanged(it) }
    }
}
