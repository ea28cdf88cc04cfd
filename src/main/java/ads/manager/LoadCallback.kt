/*
 * Declares four load lifecycle hooks; an error carries an integer code and a message.
 */
package ads.manager

interface LoadCallback {
    fun onStart()
    fun onError(errorCode: Int, errMsg: String)
    fun onSuccess()
    fun onFinish()
}
