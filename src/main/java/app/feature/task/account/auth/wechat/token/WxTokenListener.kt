/*
 * A callback that receives the access token, refresh token and openId, each nullable.
 */
package app.feature.task.account.auth.wechat.token

interface WxTokenListener {
    fun onTokensReceived(accessToken: String?, refreshToken: String?, openId: String?)
}
