package app.wallet.withdraw

import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback
import com.bytedance.ug.sdk.alvenix.api.callback.RewardData
import com.bytedance.ug.sdk.alvenix.utils.Logger

/**
 * The reward video WithdrawDialogV2 loads ahead of a level-up offer: only its outcome is logged,
 * the ad itself stays cached for the level dialog.
 */
class PreloadAdCallback : IRewardVideoAdCallback {
    override fun onRewardSuccess(rewardData: RewardData?) {
        Logger.i("withdraw dialog preload ad ready")
    }

    override fun onRewardFail(errorCode: Int, errorMsg: String?, sdkErrorCode: Int) {
        Logger.i("withdraw dialog preload ad failed $errorCode $errorMsg")
    }
}
