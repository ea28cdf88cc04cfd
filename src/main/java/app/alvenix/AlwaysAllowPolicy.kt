/*
 * Grants permission unconditionally: isAllowed returns true for any context, null included.
 */
package app.alvenix

import android.content.Context
import app.policy.Policy

class AlwaysAllowPolicy : Policy{

    override fun isAllowed(context: Context?): Boolean {
        return true
    }

}
