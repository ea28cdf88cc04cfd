/*
 * Forwards reward video interaction events from one loaded ad to two optional listeners, tagging
 * each event-callback call with rit. Every reward-callback call passes false as its flag. On show
 * it also gathers eCPM and network data and any reward_ext extra from the ad into a JSON object
 * and an EcpmInfo. In each handler but onAdShow the event callback is told before the reward
 * callback.
 */
package app.reward.ad

import android.os.Bundle
import ad.rewardvideo.RewardVideoShowListener as RewardAdCallback
import com.bytedance.pangrowth.DungeonFlag
import com.bytedance.alralin.reward.api.EcpmInfo
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.ug.sdk.alvenix.utils.Logger
import org.json.JSONException
import org.json.JSONObject

class RewardAdListener(
    private val ad: TTRewardVideoAd,
    private val rewardCallback: RewardAdCallback?,
    private val adEventCallback: AbsExcitingAdEventCallback?,
    private val rit: String
) : TTRewardVideoAd.RewardAdInteractionListener {

    @DungeonFlag
    override fun onAdShow() {
        Logger.d("RedRewardAd", "onAdShow, ${ad?.mediationManager?.showEcpm?.ecpm} ${ad.mediationManager?.showEcpm?.sdkName}")
        val jsonObject = JSONObject()
        // Both keys are added only when eCPM is present; runCatching silently drops any put
        // failure, keeping whatever was added before it.
        if (ad.mediationManager?.showEcpm?.ecpm != null) {
            runCatching {
                jsonObject.put(
                    "gm_ecpm",
                    ad.mediationManager?.showEcpm?.ecpm
                )
                jsonObject.put(
                    "adn",
                    ad.mediationManager?.showEcpm?.sdkName
                )
            }
        }
        // reward_ext is copied only if the ad's extra map holds it; a JSON failure is printed and
        // the show still proceeds.
        if (ad.mediaExtraInfo != null && ad.mediaExtraInfo.containsKey("reward_ext")) {
            try {
                jsonObject.put(
                    "reward_ext",
                    ad.mediaExtraInfo.get("reward_ext")
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // EcpmInfo exists only for a non-empty eCPM string; missing fields become empty strings.
        val ecpmInfo = if (ad.mediationManager?.showEcpm?.ecpm?.isNotEmpty() == true) {
            EcpmInfo(
                ad.mediationManager?.showEcpm?.channel ?: "",
                ad.mediationManager?.showEcpm?.ecpm ?: "",
                ad.mediationManager?.showEcpm?.slotId ?: "",
                ad.mediationManager?.showEcpm?.ritType ?: ""
            )
        } else null
        // The JSON may be empty when neither eCPM nor reward_ext is available.
        rewardCallback?.onShow(jsonObject, false, ecpmInfo)
        adEventCallback?.onAdShow(rit)
    }

    override fun onAdVideoBarClick() {
        Logger.d("RedRewardAd", "onAdVideoBarClick")
        adEventCallback?.onAdVideoBarClick(rit)
        rewardCallback?.onClickBar(false)
    }

    override fun onAdClose() {
        Logger.d("RedRewardAd", "onAdClose")
        adEventCallback?.onAdClose(rit)
        rewardCallback?.onClickClose(false)
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String,
        errorCode: Int,
        errorMsg: String
    ) {
    }

    override fun onSkippedVideo() {
        Logger.d("RedRewardAd", "onSkippedVideo")
        adEventCallback?.onSkippedVideo(rit)
        rewardCallback?.onSkip(false)
    }

    override fun onVideoComplete() {
        Logger.d("RedRewardAd", "onVideoComplete")
        adEventCallback?.onVideoComplete(rit)
        rewardCallback?.onVideoComplete(false)
    }

    override fun onVideoError() {
        Logger.d("RedRewardAd", "onVideoError")
        adEventCallback?.onVideoError(rit)
        rewardCallback?.onShowFail(
            90041,
            "onVideoError",
            false
        )
    }

    override fun onRewardArrived(
        isRewardValid: Boolean,
        rewardType: Int,
        extraInfo: Bundle
    ) {
        Logger.d("RedRewardAd", "onRewardArrived:$isRewardValid")
        // The event callback hears every reward result, valid or not, with amount 0 and an empty
        // name.
        adEventCallback?.onRewardVerify(
            isRewardValid,
            0,
            "",
            rit
        )
        // Only a valid reward is reported as success; an invalid one produces no reward-callback
        // call.
        if (isRewardValid) {
            rewardCallback?.onRewardSuccess(false)
        }
    }
}
