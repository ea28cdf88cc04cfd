/*
 * Keeps three user toggles in the "noun_local_settings" store. Each is read once when the object
 * is first used and is written back through its setter.
 */
package app.boot

import com.alralin.nounsdk.api.utils.ApiSp

object LocalSettings {
    // Values are read once and cached; setters update the cache and persist.
    var autoUnlockConsume: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("auto_unlock_consume")
        set(v) {
            field = v
            ApiSp.getInstance("noun_local_settings").put("auto_unlock_consume", v)
        }

    /**
     * Both personalization switches default to true when nothing is stored, while auto-unlock
     * passes no default of its own.
     */
    var personalSwitchDp: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_dp", true)
        set(v) {
            field = v
            ApiSp.getInstance("noun_local_settings").put("personal_switch_dp", v)
        }

    var personalSwitchAd: Boolean = ApiSp.getInstance("noun_local_settings").getBoolean("personal_switch_ad", true)
        set(v) {
            field = v
            ApiSp.getInstance("noun_local_settings").put("personal_switch_ad", v)
        }
}
