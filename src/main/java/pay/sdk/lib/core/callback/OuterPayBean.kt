package pay.sdk.lib.core.callback

import java.io.Serializable

/**
 * What the app that asked for an outer pay or authorization handed over: the kind of pay and its
 * extra values (bind_content, ...).
 */
class OuterPayBean(
    @JvmField var payType: Int = 0,
    @JvmField var extras: HashMap<String, String> = HashMap()
) : Serializable {

    fun getExtra(key: String): String? = extras[key]

    /** The pay params the cashier's callback centre keeps for this request. */
    fun buildPayParams(): Map<String, String> {
        val params = HashMap(extras)
        params["pay_type"] = payType.toString()
        return params
    }
}
