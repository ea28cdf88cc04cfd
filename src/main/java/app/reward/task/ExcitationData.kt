/*
 * Holds a rit, its cpm and reward type values together.
 */
package app.reward.task

data class ExcitationData(
    val rit: String,
    val cpm: Int,
    val customRewardType: Int,
    val rewardType: String,
) {

    companion object
}
