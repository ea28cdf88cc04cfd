package app.auth.alipay

/**
 * 一次授权会话。持有 userId 以及授权过程中拿到的 authCode / accessToken / redirectUrl。
 */
class AuthSession(val userId: String) {
    var authCode: String? = null
    var accessToken: String? = null
    var redirectUrl: String? = null
}
