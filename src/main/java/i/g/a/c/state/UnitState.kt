/*
 * Holds a unit's consent and cache flags, extra info, title and message as plain mutable fields
 * that Java reads directly; the class is Java-serializable.
 */
package i.g.a.c.state

import reward.sdk.integration.check.model.info.ExtraInfo
import java.io.Serializable

class UnitState : Serializable {
    @JvmField
    var hasConsent: Boolean = false
    @JvmField
    var isCached: Boolean = false
    @JvmField
    var info: ExtraInfo? = null
    @JvmField
    var title: String = ""
    @JvmField
    var message: String = ""
}
