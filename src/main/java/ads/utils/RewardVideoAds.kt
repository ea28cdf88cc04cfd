package ads.utils

import ads.manager.AccountManager
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import org.json.JSONObject

/**
 * The callbacks are empty, so the result of this request is discarded and the caller cannot learn
 * of success or failure.
 */
fun requestRewardVideo(rit: String) {
    AlveNixConfigManager.getInstance()
        .loadExcitingVideoAd(
            // the ad config loads only for an Activity: the page in front, not the app context
            AccountManager.getInstance().lastResumedActivity ?: AlveNixConfigManager.getInstance().context,
            rit,
            JSONObject(),
            object : IRewardVideoAdCallback {
                override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
                }

                override fun onRewardSuccess(rewardData: RewardData) {
                }

            }
        )
}
