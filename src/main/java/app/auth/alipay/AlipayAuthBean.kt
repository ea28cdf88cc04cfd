package app.auth.alipay

/** 支付宝授权结果：authCode 与 userId。 */
data class AlipayAuthBean(val authCode: String, val userId: String)
