/*
 * Account settings with one list field and a one-element default.
 */
package app.boot

data class AccountConfig(
    val supportMode: List<Int> = listOf(0), // 支持的登录方式，默认 [0]
)
