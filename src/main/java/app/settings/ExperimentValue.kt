package app.settings

/** An AB experiment's value by key, read the same way as [GaltaNorExperimentValue]. */
class ExperimentValue<T>(key: String, type: Class<T>, defaultValue: T) {
    private val value = GaltaNorExperimentValue(key, type, defaultValue)

    fun getValue(isSticky: Boolean): T = value.getValue(isSticky)
}
