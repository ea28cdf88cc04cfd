/*
 * Lists sign-in outcomes: user cancel, success via ad or OK, bad models, unknown.
 */
package app.signin

enum class SignInStatus {
    STATUS_USER_CANCEL,
    STATUS_SIGNIN_SUCCESS_CLICK_AD,
    STATUS_SIGNIN_SUCCESS_CLICK_OK,
    STATUS_SIGNIN_MODEL_EMPTY,
    STATUS_SIGNIN_MODEL_INVALID,
    STATUS_UNKNOWN;
}
