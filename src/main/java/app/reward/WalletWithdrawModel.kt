/*
 * Bundles the current reward data with a TakeCash list, type codes, ad keys and an optional
 * PartTakeCash.
 */
package app.reward

import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData

data class WalletWithdrawModel(
    val currentRewardData: CurrentRewardData,
    val takeCashList: List<TakeCash>,
    val takeCashType: Int,
    val adRit: String,
    val adTaskKey: String,
    val withdrawType: Int,
    val partTakeCash: PartTakeCash?
)
