/*
 * Holds a ProcessModel with node, reward and withdrawal fields, each defaulting to zero or empty.
 */
package app.reward.exp

import com.alralin.nounsdk.proguard.task.ProcessModel

data class WxReward(val processModel: ProcessModel, var node: Int = 0, var rewardType: String = "", var rewardAmount: Int = 0, var withdrawAmount: Int = 0, var withdrawKey: String = "")
