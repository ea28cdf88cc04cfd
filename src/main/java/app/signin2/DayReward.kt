/*
 * Holds one day's reward as an integer amount and a type string.
 */
package app.signin2

data class DayReward constructor(val rewardAmount: Int, val rewardType: String)
