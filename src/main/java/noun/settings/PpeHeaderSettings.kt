package noun.settings

import app.common.HostContext
import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper

/**
 * Debug PPE header values, persisted in shared preferences.
 */
object PpeHeaderSettings {
    /**
     * Re-fetched on every access rather than cached, so each read and write asks the helper for
     * the "debug_noun_settings" store again.
     */
    private val sp get() = SharePrefHelper.getInstance(HostContext.context, "debug_noun_settings")
    /**
     * Loaded once when the object initializes; later changes made to the store outside these
     * setters are not seen. Missing keys read as an empty string.
     */
    private var ppeHeader: String = sp.getPref("nounPPEHeader", "")
    private var feppeHeader: String = sp.getPref("nounFePPEHeader", "")
    private var rewardPpeHeader: String = sp.getPref("nounRewardPPEHeader", "")
    private var rewardFePpeHeader: String = sp.getPref("nounRewardFePPEHeader", "")

    fun getPpeHeader(): String = ppeHeader
    /**
     * Updates the in-memory copy first, then persists under the same key it was loaded from, so
     * the getter and the stored value agree.
     */
    fun setPpeHeader(v: String) { ppeHeader = v; sp.setPref("nounPPEHeader", v) }

    fun getFePpeHeader(): String = feppeHeader
    fun setFePpeHeader(v: String) { feppeHeader = v; sp.setPref("nounFePPEHeader", v) }

    fun getRewardPpeHeader(): String = rewardPpeHeader
    fun setRewardPpeHeader(v: String) { rewardPpeHeader = v; sp.setPref("nounRewardPPEHeader", v) }

    fun getRewardFePpeHeader(): String = rewardFePpeHeader
    fun setRewardFePpeHeader(v: String) { rewardFePpeHeader = v; sp.setPref("nounRewardFePPEHeader", v) }
}
