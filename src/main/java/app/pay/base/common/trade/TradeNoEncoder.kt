package app.pay.base.common.trade

import java.security.MessageDigest

/**
 * Turns a trade number into the key it is stored under, so that no trade number is kept in plain:
 * its MD5 as lowercase hex; "" for an empty one.
 */
class TradeNoEncoder private constructor() {

    fun encode(tradeNo: String?): String {
        if (tradeNo.isNullOrEmpty()) {
            return ""
        }
        val digest = MessageDigest.getInstance("MD5").digest(tradeNo.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    companion object {
        @JvmStatic
        val encoder = TradeNoEncoder()
    }
}
