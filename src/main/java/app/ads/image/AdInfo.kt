package app.ads.image

import org.json.JSONObject

/**
 * 一次上报
 *
 * @property trackLabel    上报的事件 如 show, click, play, play_over
 * @property urls          tracker url
 * @property logExtra      log extra
 * @property contextMacroMap       宏map
 */
class AdInfo @JvmOverloads constructor(
    val trackLabel: String,
    val urls: List<String>? = null,
    val adId: Long = -1,
    val logExtra: String? = null,
    val adExtJson: JSONObject? = null,
    val isStandard: Boolean = true,
    val nonStdAdid: Long = -1,
    val contextMacroMap: Map<String, String>? = null
) {
    /**
     * Values for trackLabel.
     */
    companion object {
        const val SHOW = "show"
        const val PLAY = "play"
        const val CLICK = "click"
        const val PLAY_VALID = "play_valid"
        const val PLAY_OVER = "play_over"
    }

    override fun toString(): String {
        return "TrackEventModel(trackLabel='$trackLabel', urls=$urls, adId=$adId, logExtra=$logExtra, " +
                "adExtJson=$adExtJson, isStandard=$isStandard, nonStdAdid=$nonStdAdid, contextMacroMap=$contextMacroMap)"
    }

}
