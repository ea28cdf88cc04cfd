package app.boot

abstract class SettingsObserver {
    /**
     * Not open, so subclasses cannot override it; the flag is true for a remote update and false
     * for a cached one.
     */
    fun onSettingsUpdated(updated: Boolean) {}
}
