/*
 * Gson-mapped unlock counters at two levels, each a total and a used count, kept private and
 * exposed only through one availability check.
 */
package app.drama.unlock

import com.google.gson.annotations.SerializedName

data class IaaConfig(
    @SerializedName("iaa_total_count") private val iaaTotalCount: Int = 0,
    @SerializedName("iaa_unlock_count") private val iaaUnlockCount: Int = 0,
    @SerializedName("iaa_app_total_count") private val iaaAppTotalCount: Int = 0,
    @SerializedName("iaa_app_unlock_count") private val iaaAppUnlockCount: Int = 0
) {
    /**
     * Requires both used counts below their totals, e.g. 2 of 3 and 5 of 5 gives false because the
     * app pair is used up.
     */
    fun isUnlockAvailable(): Boolean =
        iaaUnlockCount < iaaTotalCount && iaaAppUnlockCount < iaaAppTotalCount

    override fun toString(): String {
        return "IaaConfig(iaaTotalCount=$iaaTotalCount, iaaUnlockCount=$iaaUnlockCount, iaaAppTotalCount=$iaaAppTotalCount, iaaAppUnlockCount=$iaaAppUnlockCount)"
    }
}
