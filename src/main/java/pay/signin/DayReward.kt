/*
 * One day's sign-in reward: type, amount, status and icon.
 */
package pay.signin

data class DayReward(
    val rewardType: String,
    val rewardAmount: Int,
    val rewardStatus: Int,
    val rewardIcon: String
)
