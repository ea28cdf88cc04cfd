package com.bytedance.ug.sdk.alvenix.api.callback

/**
 * The user's wallet: coins (gold), cash in cents (rmb) and the level, when known.
 */
class CurrentRewardData @JvmOverloads constructor(
    val gold: Int,
    val rmb: Int,
    val userLevel: UserLevel? = null
) {
    /**
     * Where withdrawal happens: the level's withdraw url, "native" for the app's own dialog.
     */
    val withdrawUrl: String?
        get() = userLevel?.withdrawUrl

    fun withdrawPageInNative(): Boolean {
        val url = withdrawUrl
        return url.isNullOrEmpty() || url == "native"
    }

    override fun toString(): String = "CurrentRewardData(gold=$gold, rmb=$rmb, userLevel=$userLevel)"
}
