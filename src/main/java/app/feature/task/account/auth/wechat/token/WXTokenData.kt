/*
 * Holds the fields of a WeChat token response, from error code to scope.
 */
package app.feature.task.account.auth.wechat.token

data class WXTokenData(
    val errCode: Int,
    val errMsg: String,
    val accessToken: String,
    val expiredIn: Int?,
    val refreshToken: String,
    val openId: String,
    val scope: String?
)
