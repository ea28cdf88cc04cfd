package app.monitor

import android.content.Context

/**
 * The cashier's registry of the host's callbacks: the services that open the host's own schemes.
 * Each stays null until the host sets it.
 */
class GaltaNorCallBackCenter {

    /** Opens a scheme of the host from a context. */
    interface SchemeService {
        fun openScheme(context: Context, scheme: String)
    }

    /** The older scheme service, which needs no context. */
    interface LegacySchemeService {
        fun openScheme(scheme: String)
    }

    private var schemeService: SchemeService? = null
    private var legacySchemeService: LegacySchemeService? = null

    fun getSchemeService(): SchemeService? = schemeService

    fun setSchemeService(service: SchemeService?) {
        schemeService = service
    }

    fun getLegacySchemeService(): LegacySchemeService? = legacySchemeService

    fun setLegacySchemeService(service: LegacySchemeService?) {
        legacySchemeService = service
    }

    companion object {
        private val instance = GaltaNorCallBackCenter()

        @JvmStatic
        fun getInstance(): GaltaNorCallBackCenter = instance
    }
}
