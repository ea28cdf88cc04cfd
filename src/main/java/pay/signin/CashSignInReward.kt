package pay.signin

/**
 * 签到成功返回结构体
 * */
data class CashSignInReward(
    val rewardType: String = "",
    val rewardAmount: Int = 0,
    val withdrawAmount: Int = 0,
    val withdrawKey: String = ""

)
