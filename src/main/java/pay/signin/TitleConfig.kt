/*
 * Title, description and reward texts plus a reward icon for sign-in display.
 */
package pay.signin

data class TitleConfig(
    val titleText: String,
    val descText: String,
    val rewardText: String,
    val rewardIcon: String
)
