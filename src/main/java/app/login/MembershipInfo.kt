package app.login

/**
 * 会员信息
 */
data class MembershipInfo(
    val isMember: Boolean,
    val meberExpireTime: Long // 秒级时间戳
)
