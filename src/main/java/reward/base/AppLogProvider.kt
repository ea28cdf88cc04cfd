/*
 * Base class whose defaults skip nothing, block nothing and supply no AppLog instance; subclasses
 * override these as needed.
 */
package reward.base

import com.bytedance.applog.IAppLogInstance

abstract class AppLogProvider {

    open fun isSkipped(): Boolean {
        return false
    }

    open fun isBlocked(): Boolean {
        return false
    }

    open fun getAppLogInstance(): IAppLogInstance? {
        return null
    }
}
