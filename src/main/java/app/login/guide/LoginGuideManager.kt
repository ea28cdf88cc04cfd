/*
 * Shows a login prompt dialog, at most one at a time, and drives the login that follows it.
 * showLoginGuide returns early if a session already exists, the activity is dead or a dialog is
 * already open. Otherwise it opens the V2 dialog for IAAP style or the classic dialog for any
 * other style, records it in currentDialog and posts a show event. Each dialog's listener clears
 * currentDialog on confirm or cancel. Confirm starts LoginManager.login with a callback that
 * passes the result to the caller and toasts failures; for RED_PACKET style it also updates the
 * reward account and opens the new-user red packet reward.
 */
package app.login.guide

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import app.login.LoginManager
import app.login.LoginResultCallback
import app.login.UserInfo
import app.reward.event.AsyncEventSender
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.alralin.reward.api.RewardSDK
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2
import org.json.JSONObject

object LoginGuideManager {
    /**
     * While this is non-null, showLoginGuide refuses new prompts with code -2; it goes back to
     * null only through updateCurrentDialog.
     */
    private var currentDialog: Dialog? = null

    fun showLoginGuide(
        context: Activity,
        style: GuideStyle,
        callback: LoginResultCallback?,
        titleFirst: String = "",
        titleSecond: String = "",
        btn: String = "",
        enterFrom: String = "",
    ) {
        // 如果已经登录，直接返回成功
        if (LoginManager.isLoggedIn()) {
            // The !! assumes getCurrentUser is non-null whenever isLoggedIn is true; if it is
            // null, this throws.
            callback?.onSuccess(LoginManager.getCurrentUser()!!)
            return
        }
        // 如果activity已销毁，直接返回失败
        if (context.isDestroyed || context.isFinishing) {
            callback?.onFailure(-1, "")
            return
        }
        // 如果当前有正在显示的弹窗，直接返回失败
        if (currentDialog != null) {
            // Code -2 means a prompt is already open, which sets it apart from the -1 used for a
            // dead activity or a cancel.
            callback?.onFailure(-2, "")
            return
        }
        // 显示新的登录引导弹窗
        if (style == GuideStyle.IAAP) {
            showLoginGuideDialogV2(context, style, callback, titleFirst, titleSecond, btn, enterFrom)
        } else {
            showGuideDialog(context, style, callback, titleFirst, titleSecond, btn, enterFrom)
        }

        // This event is posted only when a dialog was shown. params is nested as a string, so
        // enterFrom "home" yields {"params":"{\"enter_from\":\"home\"}"}.
        val jsonObject = JSONObject()
        val params = JSONObject()
        params.put("enter_from",enterFrom)
        jsonObject.put("params",params.toString())
        AsyncEventSender.postEvent("login_dialog_show", jsonObject)
    }

    /**
     * The listeners call this with null on confirm or cancel, which lets the next showLoginGuide
     * call open a new dialog.
     */
    fun updateCurrentDialog(dialog: Dialog?) {
        currentDialog = dialog
    }

    // 登录引导弹窗
    private fun showGuideDialog(
        activity: Activity,
        style: GuideStyle,
        callback: LoginResultCallback?,
        titleFirst: String,
        titleSecond: String,
        btn: String,
        enterFrom: String,
    ) {
        val dialog = LoginGuideDialog(
            activity,
            style,
            enterFrom,
            GuideDialogListener(activity, style, callback),
            titleFirst,
            titleSecond,
            btn
        )
        dialog.show()
        // The dialog is stored after show, so the guard in showLoginGuide sees it on the next
        // call.
        currentDialog = dialog
    }

    private fun showLoginGuideDialogV2(
        activity: Activity,
        style: GuideStyle,
        callback: LoginResultCallback?,
        titleFirst: String,
        titleSecond: String,
        btn: String,
        enterFrom: String,
    ) {
        val dialog = LoginGuideDialogV2(
            activity,
            enterFrom,
            GuideDialogListener2(activity, style, callback),
            titleFirst,
            btn
        )
        dialog.show()
        currentDialog = dialog
    }


    /**
     * Confirm frees the slot before login starts, so a later prompt is not blocked while login is
     * still running.
     */
    private class GuideDialogListener(
        private val activity: Activity,
        private val style: GuideStyle,
        private val callback: LoginResultCallback?,
    ) : LoginGuideCallback {

        override fun onConfirm() {
            updateCurrentDialog(null)
            LoginManager.login(
                activity,
                RedPacketLoginCallback(style, activity, callback),
                style.name
            )
        }

        override fun onCancel() {
            updateCurrentDialog(null)
            // A cancel reports -1 with an empty message, the same code used when the activity has
            // finished.
            callback?.onFailure(-1, "")
        }

        private class RedPacketLoginCallback(
            private val style: GuideStyle,
            private val activity: Activity,
            private val callback: LoginResultCallback?,
        ) : LoginResultCallback {

            override fun onSuccess(userInfo: UserInfo) {
                // Only RED_PACKET style copies the logged-in user into RewardSDK and requests the
                // red packet reward; every other style just passes success on.
                if (style == GuideStyle.RED_PACKET) {
                    RewardSDK.updateAccount(
                        PangrowthAccount().apply {
                            setLogin(true)
                            setUserId(userInfo.uid)
                            setAvatarUrl(userInfo.avatar)
                            setNickName(userInfo.nickName)
                        }
                    )
                    val url = "intent://get_reward?task_key=redpacket"
                    RewardSDK.goReward(activity, SchemaModel.Builder().setUrl(url).build(),
                        RedPacketRewardCallback(activity))
                }
                // The caller gets success right after the reward request is made, whatever that
                // request's outcome turns out to be.
                callback?.onSuccess(userInfo)
            }

            /**
             * The login message is shown as a toast, then the code and message are passed on
             * unchanged.
             */
            override fun onFailure(code: Int, msg: String) {
                Toast.makeText(
                    activity,
                    msg,
                    Toast.LENGTH_SHORT,
                ).show()
                callback?.onFailure(code, msg)
            }

            /**
             * Only failures are overridden here; success uses the base IGoRewardCallback handling.
             */
            private class RedPacketRewardCallback(private val activity: Activity) :
                IGoRewardCallback() {
                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    if (code == 1005) {
                        // 状态码1005，新人红包已领取， 做其他任务赚更多
                        Toast.makeText(
                            activity,
                            "新人红包已领取 做其他任务赚更多",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Any other code gets a generic failure toast; reward failures are never
                        // reported to the caller's login callback.
                        Toast.makeText(
                            activity,
                            "新人红包领取失败",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

        }


    }

    /**
     * Listener for the V2 dialog. It clears the slot and reports cancels the same way
     * GuideDialogListener does, but it passes login success on without any reward steps.
     */
    private class GuideDialogListener2(
        private val activity: Activity,
        private val style: GuideStyle,
        private val callback: LoginResultCallback?,
    ) : LoginGuideCallback {

        override fun onConfirm() {
            updateCurrentDialog(null)
            LoginManager.login(
                activity,
                DialogLoginCallback(callback, activity),
                style.name
            )
        }

        override fun onCancel() {
            updateCurrentDialog(null)
            callback?.onFailure(-1, "")
        }


        /**
         * Adds a failure toast around the caller's callback and nothing else.
         */
        private class DialogLoginCallback(
            private val callback: LoginResultCallback?,
            private val activity: Activity
        ) : LoginResultCallback {

            override fun onSuccess(userInfo: UserInfo) {
                callback?.onSuccess(userInfo)
            }

            override fun onFailure(code: Int, msg: String) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                callback?.onFailure(code, msg)
            }

        }

    }


}
