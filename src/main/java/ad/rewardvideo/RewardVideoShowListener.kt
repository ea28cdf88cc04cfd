package ad.rewardvideo

import com.bytedance.alralin.reward.api.EcpmInfo
import org.json.JSONObject

/**
 * The events of one reward video being shown; isAgainAd tells the "watch another" ad apart from
 * the first.
 */
interface RewardVideoShowListener {
    fun onClickBar(isAgainAd: Boolean)

    fun onClickClose(isAgainAd: Boolean)

    fun onShow(extra: JSONObject?, isAgainAd: Boolean, info: EcpmInfo?)

    fun onShowFail(code: Int, msg: String, isAgainAd: Boolean)

    fun onSkip(isAgainAd: Boolean)

    fun onRewardSuccess(isAgainAd: Boolean)

    fun onVideoComplete(isAgainAd: Boolean)
}
