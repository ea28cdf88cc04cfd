/*
 * Destinations a withdrawal can go to. WithdrawManager chooses the auth flow from this value.
 */
package app.withdraw

import java.io.Serializable

enum class WithdrawType : Serializable {
    WX, ALIPAY
}
