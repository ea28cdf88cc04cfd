/*
 * Gson-mapped price of an episode: a currency code defaulting to 2 and an amount defaulting to 0.
 */
package app.drama.unlock

import com.google.gson.annotations.SerializedName

data class EpisodePrice(
    @SerializedName("currency") val currency: Int = 2,
    @SerializedName("amount") val amount: Int = 0
) {
    override fun toString(): String {
        return "EposidePrice(currency=$currency, amount=$amount)"
    }
}
