package app.common.base.core.network

/**
 * Receives the answer to one passport request, or null when no answer came.
 */
abstract class RequestCallback<T> {
    abstract fun onResult(response: T?)
}
