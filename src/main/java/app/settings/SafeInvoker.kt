/*
 * Runs a call only when the extra provider class loads, mapping any throw to null.
 */
package app.settings

fun <T> runSafely(originalCall: () -> T): T? {
    return if (SettingsReader.hasExtraProvider()) {
        try {
            originalCall()
        } catch (error: Throwable) {
            null
        }
    } else {
        null
    }
}
