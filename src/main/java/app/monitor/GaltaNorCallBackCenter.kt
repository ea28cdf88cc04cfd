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

    private var outerPayCallback: EventTracker.OuterPayCallback? = null
    private var schemeService: SchemeService? = null
    private var legacySchemeService: LegacySchemeService? = null

    private var payParams: Map<String, String>? = null

    /** The params of the outer pay being handled (null when none). */
    fun setPayParams(params: Map<String, String>?) {
        payParams = params
    }

    fun getPayParams(): Map<String, String>? = payParams

    /** The cashier's general pay service. */
    fun getGeneralPay(): com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay? = EventTracker.getInstance().getPayService()

    fun getOuterPayCallback(): EventTracker.OuterPayCallback? = outerPayCallback

    fun setOuterPayCallback(callback: EventTracker.OuterPayCallback?) {
        outerPayCallback = callback
    }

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
