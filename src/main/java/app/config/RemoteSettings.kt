package app.config

import app.adcache.SettingsManager

/**
 * Read access to the settings the server sent (the app's settings data); a key that is absent, or
 * no settings yet, reads as an empty string.
 */
class RemoteSettings private constructor() {

    fun getString(key: String): String {
        return SettingsManager.getSettingsData()?.optString(key, "") ?: ""
    }

    companion object {
        private val INSTANCE = RemoteSettings()

        @JvmStatic
        fun getInstance(): RemoteSettings = INSTANCE
    }
}
