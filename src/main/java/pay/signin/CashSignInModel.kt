/*
 * Sign-in state: today, completion status, per-day rewards, title texts and a nullable rit.
 */
package pay.signin

data class CashSignInModel(
    val today:Int,
    val completeStatus:Int,
    val dayList: List<DayReward>,
    val titleConfig: TitleConfig,
    val rit:Int?
)
