/*
 * One-shot callback for a reward balance query that writes into the given TextView: it is hidden
 * on failure and shown with the amount on success.
 */
package com.alralin.nounsdk.core.activity

import android.view.View
import android.widget.TextView

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.alralin.nounsdk.noun_lite.R

import java.util.Locale

class RewardBalanceCallback(private val view: TextView): IGetRewardOneTimeCallback {
    override fun onFailed(errorCode: Int, errMsg: String?) {
        view.visibility = View.GONE
        // Failure text is built but not shown anywhere
        val message = "RewardSDK#queryCurrentReward onFailed: code = $errorCode, msg = $errMsg"
    }

    override fun onSuccess(currentRewardData: CurrentRewardData?) {
        view.visibility = View.VISIBLE
        // A null result shows 0; otherwise rmb is divided by 100, so 250 becomes 2.5 before
        // formatting.
        val rewardCash = (currentRewardData?.rmb ?: 0) / 100f
        view.text = String.format(Locale.getDefault(), view.resources.getString(
            R.string.wallet_cash), rewardCash)
    }
}
