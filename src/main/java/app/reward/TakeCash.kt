/*
 * One withdrawal option from a "cash_list" entry. isLast is true when cash_type is 1.
 */
package app.reward

data class TakeCash(
    val isDone: Boolean,
    val level: Int,
    val amount: Int, val isLast: Boolean,
    val withdrawKey: String,
    val desc: String,
    val tips: String,
    val activeCountLimit: Int,
    val levelLimitText: String,
    val activeLimitText: String,
    val noticeText: String,
)
