package app.reward

/**
 * Partial-withdrawal button settings, built from the "part_take_cash" JSON in RewardDispatcher.
 */
data class PartTakeCash(
    val isShowBtn: Boolean = false,
    val btnText: String = "先提一部分",
    val btnUrl: String = ""
)
