package app.login

/**
 * 钱包信息
 * @param currency 货币类型
 * @param amount 金额
 */
data class Wallet(
    val currency: Int,
    val amount: Int
)
