/*
 * Pairs a ProcessModel with a reward type and amount, which default to empty and zero.
 */
package app.reward.exp

import com.alralin.nounsdk.proguard.task.ProcessModel

data class ExpReward(val processModel: ProcessModel, var rewardType: String = "", var rewardAmount: Int = 0)
