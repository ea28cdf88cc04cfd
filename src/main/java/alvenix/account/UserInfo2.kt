/*
 * Holds a signed-in user's profile, tokens, membership state and wallet balances, and builds them
 * from a server JSON object. fromJson is the only code shown that fills an instance. It reads the
 * flat profile and token keys first, then the nested membership object, then the wallet array.
 * isGuest is computed from loginType rather than stored, so it always follows whatever login type
 * was last set.
 */
package alvenix.account

import login.LoginType
import java.io.Serializable
import org.json.JSONObject

/**
 * 功能：用户信息
 */
class UserInfo2 : Serializable {

    var nickName: String? = null
    var avatar: String? = null
    var thirdPartyOpenId: String? = null
    var accessToken: String? = null
    var refreshToken: String? = null
    var openId: String? = null
    var tokenExpireTime: Long = 0
    /**
     * Defaults to the unknown type when the object is built directly, but fromJson falls back to
     * the guest type instead.
     */
    var loginType: String = LoginType.UNKNOWN.type
    var isMember = false
    var memberExpireTime: Long = 0
    var wallets: List<WalletInfo>? = null

    val isGuest: Boolean
        get() = loginType == LoginType.GUEST.type

    companion object {

        /**
         * Returns null only for a null input. Any other object yields a user, and org.json's opt
         * methods read missing string keys as empty strings and missing numbers as 0.
         */
        fun fromJson(json: JSONObject?): UserInfo2? {
            json ?: return null
            return UserInfo2().apply {
                nickName = json.optString("nick_name")
                avatar = json.optString("avatar")
                thirdPartyOpenId = json.optString("third_party_open_id")
                accessToken = json.optString("access_token")
                refreshToken = json.optString("refresh_token")
                openId = json.optString("open_id")
                tokenExpireTime = json.optLong("token_expire_time")
                // A missing login_type makes the user a guest, so isGuest is true. An explicit
                // value is kept as it is.
                loginType = json.optString("login_type", LoginType.GUEST.type)
                val memberInfo = json.optJSONObject("membership_info")
                // Without membership_info, isMember stays false and memberExpireTime stays 0.
                if (null != memberInfo) {
                    isMember = memberInfo.optBoolean("is_member")
                    memberExpireTime = memberInfo.optLong("member_expire_time")
                }

                val walletList = mutableListOf<WalletInfo>()
                val walletsArray = json.optJSONArray("wallet_info")
                if (null != walletsArray && walletsArray.length() > 0) {
                    for (i in 0 until walletsArray.length()) {
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        val walletJson = walletsArray.optJSONObject(i)
                        if (null != walletJson) {
                            val wallet = WalletInfo().apply {
                                // A wallet without a currency key gets 0 from optInt, not the
                                // class default of 1.
                                currency = walletJson.optInt("currency")
                                amount = walletJson.optInt("amount")
                            }
                            walletList.add(wallet)
                        }
                    }
                }
                // This is assigned on every parse, so a parsed user always has a non-null wallet
                // list, which may be empty.
                wallets = walletList
            }
        }
    }

    class WalletInfo : Serializable {
        var currency: Int = 1
        var amount: Int = 0

        companion object
    }
}
