/*
 * Declares what a pendant supplies for logging: a name, plus a status and extra JSON that default
 * to normal and null. The nested helpers pass these three values to LogHelper, either at once or
 * when a view first shows.
 */
package app.pendant.api

import android.view.View
import ads.utils.TextFitter
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.LogHelper
import org.json.JSONObject

interface PendantInfo {
    fun getPendantName(): String
    fun getPendantStatus(): LogHelper.WidgetStatus = LogHelper.WidgetStatus.normal
    fun getPendantLogExtra(): JSONObject? = null

    object PendantDefaults {

        @JvmStatic
        fun PendantInfo.reportShow() {
            LogHelper.reportClick(getPendantName(), getPendantStatus(), getPendantLogExtra())
        }

        @JvmStatic
        fun PendantInfo.attachClickLog(view: View) {
            // TextFitter brings onViewFirstShow into scope as an extension on View.
            with(TextFitter) {
                view.onViewFirstShow {
                    LogHelper.reportShow(getPendantName(), getPendantStatus(), getPendantLogExtra())
                }
            }
        }
    }
}
