/*
 * Gson-mapped from/to pair with both ends defaulting to 0; only unlockTo is readable outside the
 * class.
 */
package app.drama.unlock

import com.google.gson.annotations.SerializedName

data class SkitUnlockRecord(
    @SerializedName("unlock_from") private val unlockFrom: Int = 0,
    @SerializedName("unlock_to") val unlockTo: Int = 0
) {
    override fun toString(): String {
        return "SkitUnlockRecord(from=$unlockFrom, to=$unlockTo)"
    }
}
