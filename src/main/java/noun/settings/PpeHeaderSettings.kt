/*
 * Keeps four debug header strings that are loaded from shared preferences once and written back
 * whenever they are set.
 */
package noun.settings

import app.common.HostContext
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper

/**
 * Debug PPE header values, persisted in shared preferences.
 */
object PpeHeaderSettings {
    private val sp get() = SharePrefHelper.getInstance(HostContext.context, "debug_noun_settings")
    /**
     * Each value is read when the object is first used; each setter updates the field and then
     * persists it, and sp looks up the helper again on every access.
     */
    var ppeHeader: String = sp.getPref("nounPPEHeader", "")
        set(v) { field = v; sp.setPref("nounPPEHeader", v) }
    var fePpeHeader: String = sp.getPref("nounFePPEHeader", "")
        set(v) { field = v; sp.setPref("nounFePPEHeader", v) }
    var rewardPpeHeader: String = sp.getPref("nounRewardPPEHeader", "")
        set(v) { field = v; sp.setPref("nounRewardPPEHeader", v) }
    var rewardFePpeHeader: String = sp.getPref("nounRewardFePPEHeader", "")
        set(v) { field = v; sp.setPref("nounRewardFePPEHeader", v) }
}
