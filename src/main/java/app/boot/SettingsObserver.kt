package app.boot

abstract class SettingsObserver {
    /**
     * Open, so subclasses can override it; the flag is true for a remote update and false
     * for a cached one.
     */
    open fun onSettingsUpdated(updated: Boolean) {}
}
