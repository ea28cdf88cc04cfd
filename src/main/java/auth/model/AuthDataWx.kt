package auth.model

/**
 * 微信授权数据模型
 *  */
data class AuthDataWx(
    val id: String,
    val accessToken: String
)
