/*
 * Builds tags prefixed with "NounAccount" for account messages, and log passes an empty tag to
 * logWithTag.
 */
package noun.account.session

object AccountLogger {

    fun log(msg: String) {
        logWithTag("", msg)
    }

    fun logWithTag(tag: String, msg: String) {

        val tag2 = "NounAccount$tag"

    }

    fun logError(tag: String, msg: String, throwable: Throwable?) {

        val tag2 = "NounAccount$tag"
    }
}
