package app.identity

import oaid.OaidManager

/**
 * The device's advertising id (OAID) as the analytics SDK reported it; empty until it has.
 */
object RoaIdProvider {
    @JvmStatic
    fun getRoaId(): String = OaidManager.oaid
}
