package i.g.a.c.bridge2

import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.toObjectMap
import org.json.JSONObject

object ParamsConverter {

    /**
     * Any conversion failure yields an empty JSONObject instead of throwing.
     */
    fun toJsonObject(params: XReadableMap): JSONObject = try {
        JSONObject(params.toObjectMap())
    } catch (ignored: Exception) {
        JSONObject()
    }

    /** A string map as a JSONObject of its entries. */
    @JvmStatic
    fun convert(params: Map<String, String>): JSONObject = JSONObject(params)
}
