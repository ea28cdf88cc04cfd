/*
 * Holds an AB settings payload that Gson maps from snake_case JSON keys. Its hand-written
 * equality, hashing and text form compare and print both fields.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class AbSettingsEntity(
    @SerializedName("tab_sort_type")
    val tabSortType: Int = 1,
    @SerializedName("reward_ad_preload_config")
    val rewardAdPreloadConfig: AbRewardAdPreloadConfig = AbRewardAdPreloadConfig()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbSettingsEntity) return false
        if (tabSortType != other.tabSortType) return false
        if (rewardAdPreloadConfig != other.rewardAdPreloadConfig) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash is 31*tabSortType plus the nested config hash, so the default tabSortType of 1
        // gives 31 plus that hash.
        var result = tabSortType
        result = 31 * result + rewardAdPreloadConfig.hashCode()
        return result
    }

    override fun toString(): String {
        return "NounAbSettingsEntity(tabSortType=$tabSortType, rewardAdPreloadConfig=$rewardAdPreloadConfig)"
    }

    companion object
}
