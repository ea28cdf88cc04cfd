/*
 * Functional interface, so a lambda can receive a loaded list of pendant keys.
 */
package app.drama.feed

fun interface PendantKeysCallback {
    fun onKeysLoaded(keys: List<String>)
}
