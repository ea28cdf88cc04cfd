/*
 * Callback that SettingsManager calls on the main thread after settings are applied.
 */
package app.adcache

interface SettingsListener {
    fun onUpdate()
}
