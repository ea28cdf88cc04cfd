/*
 * Controls a sign-in dialog: show, dismiss, bind a detail model, and refresh the day rewards.
 */
package app.signin

import app.signin2.DayReward
import app.signin2.SigninDetailModel

interface SignInDialog {
    fun show()
    fun dismiss()
    fun bindDetail(detail: SigninDetailModel)
    fun updateRewards(rewardList: List<DayReward>, totalDays: Int, completed: Boolean)
}
