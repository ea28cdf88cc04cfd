/*
 * Known login kinds, each with the string sent as login_type.
 */
package login

enum class LoginType(val type: String) {
    UNKNOWN("unknown"),
    LOGOUT("logout"),
    GUEST("guest"),
    WEI_XIN("weixin"),
}
