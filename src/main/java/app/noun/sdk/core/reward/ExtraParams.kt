package app.noun.sdk.core.reward

import java.util.concurrent.ConcurrentHashMap

/**
 * The extra parameters shared by the drama requests: a caller puts an entry (for example the top
 * skit ids) before it sends its requests, and the entry stands until it is replaced.
 */
object ExtraParams {
    private val params: MutableMap<String, Any> = ConcurrentHashMap()

    @JvmStatic
    fun getParams(): MutableMap<String, Any> = params
}
