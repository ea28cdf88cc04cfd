/*
 * Reports a list of path strings on success, or a failure with no detail.
 */
package app.boot

interface PathListener {
    fun onSuccess(paths: List<String>)
    fun onFailure()
}
