/*
 * Reports a user cancel as a failure, using the code and message paired in CODE_USER_CANCEL.
 */
package app.signin

import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback

abstract class BaseRewardCallback : IGoRewardCallback() {

    open fun notifyUserCancel() {
        onFail(
            IGoRewardCallback.CODE_USER_CANCEL.first.toInt(),
            IGoRewardCallback.CODE_USER_CANCEL.second
        )
    }

}
