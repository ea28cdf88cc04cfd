package app.core.data.local.store.retain

/**
 * The cashier's retain-dialog records for this process: per (encoded) trade number, the values
 * saved under the record keys, e.g. which retain dialog (label of the retain type) was shown.
 */
object RetainCache {
    /** The label of each retain type: 0 plain, 1 retain text, 2 retain bonus. */
    private val LABELS = listOf("plain", "text", "bonus")

    /** The keys a record holds: the trade number and the retain state shown for it. */
    private val KEYS = listOf("trade_no", "retain_state")

    private val records = HashMap<String, MutableMap<String, String>>()

    fun labels(): List<String> = LABELS

    fun keys(): List<String> = KEYS

    @Synchronized
    fun save(tradeNo: String, key: String, value: String) {
        records.getOrPut(tradeNo) { hashMapOf(KEYS[0] to tradeNo) }[key] = value
    }

    @Synchronized
    fun isCached(tradeNo: String): Boolean = records.containsKey(tradeNo)

    @Synchronized
    fun remove(tradeNo: String) {
        records.remove(tradeNo)
    }
}
