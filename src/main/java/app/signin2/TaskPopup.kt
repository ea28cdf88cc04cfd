/*
 * Holds an ad-task popup's identifiers, reward type and amount, button text and three title texts.
 */
package app.signin2

data class TaskPopup constructor(
    val adRit: String,
    val adTaskKey: String,
    val adRewardType: String,
    val adRewardAmount: Int,
    val displayBtn: String,
    val displayTitleFirst: String,
    val displayTitleSecond: String,
    val displayTitleThird: String
)
