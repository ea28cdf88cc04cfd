package app.common.base.core.network

/**
 * The passport's answer to a token request: success, or its error code and message (and the
 * platform's own sub code and message); extra holds the raw answer.
 */
class AuthResponse(
    val success: Boolean,
    val code: Int,
    val message: String?,
    val subCode: Int,
    val subMessage: String?,
    val extra: String?
)
