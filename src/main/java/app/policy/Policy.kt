package app.policy

import android.content.Context

/**
 * Decides whether the account SDK may act on a context.
 */
interface Policy {
    fun isAllowed(context: Context?): Boolean
}
