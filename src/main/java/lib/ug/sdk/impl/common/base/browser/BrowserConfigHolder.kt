package lib.ug.sdk.impl.common.base.browser

import android.net.Uri
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ug.sdk.alvenix.api.IBrowserService

/**
 * The browser configs hosts registered (bridge methods, events, UA suffix, headers), per page
 * host. A page gets the configs of its own host and of every registered parent domain.
 */
object BrowserConfigHolder {

    private val configs = LinkedHashMap<String, MutableList<IBrowserService.BrowserConfig>>()
    /** The bridge methods a page opened from a SchemaModel asks for besides its host's, by host and path. */
    private val pages = HashMap<String, IBrowserService.BrowserConfig>()

    /**
     * A later register for the same host replaces the earlier config of the same registrant (its user
     * agent suffix); configs of other registrants on that host stay (under the host setting the drama
     * and the reward pages share one host).
     */
    @JvmStatic
    @Synchronized
    fun register(host: String, config: IBrowserService.BrowserConfig) {
        configs.getOrPut(host) { ArrayList() }.apply { removeAll { it.userAgentSuffix == config.userAgentSuffix } }.add(config)
    }

    /** The methods a SchemaModel asks for its page (setAdditionalMethods); a later open that asks for some replaces them. */
    @JvmStatic
    @Synchronized
    fun registerPage(url: String, methods: List<Class<*>>) {
        if (methods.isNotEmpty()) {
            pages[page(url)] = IBrowserService.BrowserConfig(methods.mapTo(HashSet()) { it.asSubclass(XBridgeMethod::class.java) })
        }
    }

    private fun page(url: String): String = Uri.parse(url).let { "${it.host}${it.path}" }

    /**
     * Null when the url has no host or no config matches it.
     */
    @JvmStatic
    @Synchronized
    fun getConfigs(url: String?): Iterable<IBrowserService.BrowserConfig>? {
        val host = url?.let { Uri.parse(it).host } ?: return null
        val matched = configs.filterKeys { host == it || host.endsWith(".$it") }.values.flatten() + listOfNotNull(pages[page(url)])
        return matched.ifEmpty { null }
    }
}
