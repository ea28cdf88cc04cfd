package auth.model

/**
 * 支付宝授权数据模型
 *  */
data class AuthDataAli(
    val userId: String,
    val nickName: String?,
    val mobile: String?
)
