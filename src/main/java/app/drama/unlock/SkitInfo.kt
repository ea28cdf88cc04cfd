/*
 * Gson-populated description of a skit: its id, free counts, unlock record, counter config,
 * episode price and two URLs. Setters are private, so values come only from deserialization, which
 * writes fields directly. The lateinit properties throw if read before being set, and equals,
 * hashCode and toString read all of them.
 */
package app.drama.unlock

import com.google.gson.annotations.SerializedName

class SkitInfo {
    @SerializedName("skit_id") var skitId = 0L
        private set

    @SerializedName("membership_free_count") var membershipFreeCount = 0
        private set

    @SerializedName("free_count") var freeCount = 0
        private set

    /**
     * Must be present in the parsed JSON; otherwise any read, including in equals, throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("skit_unlock_record") lateinit var skitUnlockRecord: SkitUnlockRecord
        private set

    @SerializedName("iaa_config") lateinit var iaaConfig: IaaConfig
        private set

    @SerializedName("episode_price") lateinit var episodePrice: EpisodePrice
        private set

    @SerializedName("recharge_url") lateinit var rechargeUrl: String
        private set

    @SerializedName("purchase_url") lateinit var purchaseUrl: String
        private set

    /**
     * Field-by-field equality; the nested record, config and price are data classes, so they
     * compare by value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SkitInfo) return false

        if (skitId != other.skitId) return false
        if (membershipFreeCount != other.membershipFreeCount) return false
        if (freeCount != other.freeCount) return false
        if (skitUnlockRecord != other.skitUnlockRecord) return false
        if (iaaConfig != other.iaaConfig) return false
        if (episodePrice != other.episodePrice) return false
        if (rechargeUrl != other.rechargeUrl) return false
        if (purchaseUrl != other.purchaseUrl) return false

        return true
    }

    /**
     * Combines the same fields in the same order as equals with the 31 multiplier, so equal
     * objects hash equally.
     */
    override fun hashCode(): Int {
        var result = skitId.hashCode()
        result = 31 * result + membershipFreeCount
        result = 31 * result + freeCount
        result = 31 * result + skitUnlockRecord.hashCode()
        result = 31 * result + iaaConfig.hashCode()
        result = 31 * result + episodePrice.hashCode()
        result = 31 * result + rechargeUrl.hashCode()
        result = 31 * result + purchaseUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "SkitInfo(skitId=$skitId, membershipFreeCount=$membershipFreeCount, freeCount=$freeCount, skitUnlockRecord=$skitUnlockRecord, iaaConfig=$iaaConfig, episodePrice=$episodePrice, rechargeUrl=$rechargeUrl, purchaseUrl=$purchaseUrl)"
    }

}
