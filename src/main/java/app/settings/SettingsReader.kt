/*
 * Reads setting values from the local settings JSON held by the settings manager. It also reports
 * whether the extra provider class is on the classpath, which runSafely checks before every
 * guarded call.
 */
package app.settings

import app.config.SettingsManager as GaltaNorSettingsManager
import pay.base.json.parser.util.JsonUtils
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.bytedance.dataplatform.config.Setting
import com.bytedance.dataplatform.config.setting

object SettingsReader {
    @JvmStatic
    fun loadSetting(key: String) {
        runSafely {
            // The result is discarded; !! turns a null result into an exception that runSafely
            // swallows.
            setting(key, Any::class.java, Any(), Setting.isSticky())!!
        }
    }

    // A value present in the local settings JSON replaces the given default.
    fun <T> getSetting(key: String, type: Class<T>, defaultValue: T): T {
        var result = defaultValue
        if (GaltaNorSettingsManager.getInstance().libraJson.has(key)) {
            if (type == String::class.java) {
                result = GaltaNorSettingsManager.getInstance().libraJson.optString(key) as T
            } else if (type == Int::class.javaPrimitiveType) {
                result = GaltaNorSettingsManager.getInstance().libraJson.optInt(key) as T
            } else if (type == Boolean::class.javaPrimitiveType) {
                result = GaltaNorSettingsManager.getInstance().libraJson.optBoolean(key) as T
            } else if (type == CJPayObject::class.java) {
                result =
                    JsonUtils.fromJsonObject(GaltaNorSettingsManager.getInstance().libraJson.optJSONObject(key), type)
            }
        }
        return result
    }

    fun hasExtraProvider(): Boolean {
        return try {
            Class.forName("com.bytedance.dataplatform.ABExtraProvider")
            true
        } catch (error: Exception) {
            false
        }
    }
}
