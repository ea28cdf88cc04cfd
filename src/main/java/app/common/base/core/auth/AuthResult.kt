package app.common.base.core.auth

/**
 * A failed third-party auth: the platform's error code as text, its message and any detail.
 */
class AuthResult(val code: String?, val message: String?, val detail: String?)
