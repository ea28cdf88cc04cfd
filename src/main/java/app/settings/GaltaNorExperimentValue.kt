/*
 * Wraps one experiment key with its value type and two fallback values, reads the live value
 * through ExperimentKey, and guards that read with runSafely. The secondary constructors fill both
 * fallbacks from SettingsReader.getSetting, so a local settings entry overrides the literal
 * default before any experiment lookup.
 */
package app.settings

import com.bytedance.dataplatform.config.ExperimentKey

class GaltaNorExperimentValue<T>(
    val key: String,
    val type: Class<T>,
    val defaultValue1: T,
    private val defaultValue2: T,
    private val serverKey: String = ""
) {

    constructor(key: String, type: Class<T>, defaultValue: T) : this(
        key,
        type,
        SettingsReader.getSetting(key, type, defaultValue),
        SettingsReader.getSetting(key, type, defaultValue)
    )

    constructor(key: String, serverKey: String, type: Class<T>, defaultValue: T) : this(
        key,
        type,
        SettingsReader.getSetting(key, type, defaultValue),
        SettingsReader.getSetting(key, type, defaultValue),
        serverKey
    )

    /**
     * defaultValue1 is the default handed to ExperimentKey. defaultValue2 is returned when
     * runSafely gives null: when the provider class is absent, when the lookup throws, or when it
     * returns null.
     */
    fun getValue(isSticky: Boolean) = runSafely {
        ExperimentKey(
            this.key,
            this.type,
            this.defaultValue1
        ).setSticky(false).getValue(isSticky)
    } ?: defaultValue2

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GaltaNorExperimentValue<*>) return false

        if (key != other.key) return false
        if (type != other.type) return false
        if (defaultValue1 != other.defaultValue1) return false
        if (defaultValue2 != other.defaultValue2) return false
        if (serverKey != other.serverKey) return false

        return true
    }

    /**
     * Combines all five fields with the usual multiplier 31 and maps null defaults to 0, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (defaultValue1?.hashCode() ?: 0)
        result = 31 * result + (defaultValue2?.hashCode() ?: 0)
        result = 31 * result + serverKey.hashCode()
        return result
    }

    override fun toString(): String {
        return "GaltaNorExperimentValue(key=$key, type=$type, defaultValue1=$defaultValue1, defaultValue2=$defaultValue2, serverKey=$serverKey)"
    }

}
