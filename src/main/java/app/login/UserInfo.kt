/*
 * Holds the app-side user, with wallets and membership, built from the SDK's UserInfo2, and checks
 * membership against server time. fromNounUser does the conversion and returns null when the
 * openId is null or empty.
 */
package app.login

import app.common.ServerTime
import alvenix.account.UserInfo2

/**
 * 用户信息
 */
data class UserInfo(
    val uid: Long,
    val nickName: String,
    val avatar: String,
    var thirdPartyOpenId: String?,
    val walletInfos: List<Wallet>,
    val membershipInfo: MembershipInfo
) {
    /**
     * 判断用户是否为有效会员
     */
    fun isMember(): Boolean {
        // With isMember true and meberExpireTime 2000, a ServerTime.now() of 1_999_000 gives
        // 1999.0 < 2000, so the user is a member; 2_000_000 gives 2000.0, which is not a member.
        return membershipInfo.isMember && ServerTime.now() / 1000f < membershipInfo.meberExpireTime
    }

    companion object {
        /**
         * 从 SDK 用户信息转换
         */
        fun fromNounUser(nounUser: UserInfo2): UserInfo? {
            val openId = nounUser.openId
            val nickName = nounUser.nickName ?: "微信用户"
            val avatar = nounUser.avatar ?: ""
            val membershipInfo = MembershipInfo(
                isMember = nounUser.isMember,
                meberExpireTime = nounUser.memberExpireTime
            )
            val walletInfos = nounUser.wallets?.map { wallet ->
                Wallet(wallet.currency, wallet.amount)
            } ?: emptyList()

            // A missing nickname becomes 微信用户 and a missing avatar becomes empty; uid is the
            // openId parsed as a Long, so an openId that is not a number throws
            // NumberFormatException.
            return if (!openId.isNullOrEmpty()) {
                UserInfo(
                    uid = openId.toLong(),
                    nickName = nickName,
                    avatar = avatar,
                    thirdPartyOpenId = nounUser.thirdPartyOpenId,
                    walletInfos = walletInfos,
                    membershipInfo = membershipInfo
                )
            } else null
        }
    }
}
