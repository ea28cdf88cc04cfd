/*
 * Decides which sign-in UI to show from a SigninDetailModel and reports the outcome through reward
 * callbacks. queryAndShow fetches the detail, and SigninDetailListener passes it to showSignIn.
 * For a completed day, showSignIn displays a dialog. For an uncompleted day it branches on type:
 * Direct requests completion through SigninDoneApi, whose TaskDoneListener shows the done dialog,
 * while Radical and LargeReward open their own dialogs. alvenixShowSignIn enters the same path
 * with a caller-supplied model, and checkSignInStatus only reports whether today is still open.
 * Each dialog is shown only after confirming the context's activity is alive; otherwise
 * failWithCallback reports a context error.
 */
package app.signin

import android.content.Context
import app.analytics.EventTracker
import app.signin.dialog.RadicalSigninDialog
import app.signin.dialog.SigninDialog
import app.signin.dialog.SigninDoneDialog
import app.signin2.SigninDetailModel
import app.signin2.SigninDoneModel
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.alvenix.api.callback.IGoRewardCallback
import com.bytedance.ug.sdk.alvenix.api.service.IWalletService
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import com.bytedance.ug.sdk.alvenix.api.view.IExposeView
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import app.signin.presenter.DoneDialogModel
import app.signin.presenter.SigninPresenter
import alvenix.bridge.methods.SignInListener
import org.json.JSONObject

object SigninHelper {

    /**
     * The raw callback is kept next to the wrapper so a failed detail query reports to it directly
     * with a prefixed message, while display results go through the wrapper.
     */
    fun queryAndShow(context: Context, callback: IGoRewardCallback) {
        val rewardCallback = RewardCallbackWrapper(callback)
        SignInDetailApi.fetchDetail(SigninDetailListener(context, rewardCallback, callback))
    }

    private fun requestTaskDone(
        context: Context,
        callback: BaseRewardCallback
    ) {
        // The event is logged before the network call, so it counts attempts, not completions.
        EventTracker.logEvent(
            "task_done_request",
            "task_name" to "sign_in",
            "enter_from" to "go_reward"
        )
        SigninDoneApi.requestSignIn(null, TaskDoneListener(callback, context))
    }

    /**
     * Only LargeReward models are accepted; any other type ends with STATUS_SIGNIN_MODEL_INVALID.
     * The listener itself is passed on as the reward callback, so failWithCallback also calls its
     * onSigninEnd.
     */
    fun alvenixShowSignIn(model: SigninDetailModel?, callback: SignInListener) {
        if (model != null) {
            Logger.i("SigninHelper", "invoke alvenixShowSignIn type is ${model.signinType}")
            if (model.signinType != SigninDetailModel.SigninType.LargeRewardSigninType) {
                Logger.e("SigninHelper", "invoke alvenixShowSignIn type is invalid")
                callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_INVALID)
                return
            }
            val context = callback.contextRef.get()
            if (context != null) {
                showSignIn(context, model, callback)
                return
            }
        }
        // Reached when the model is missing or the context is gone
        Logger.e("SigninHelper", "invoke alvenixShowSignIn model is null")
        callback.onSigninEnd(SignInStatus.STATUS_SIGNIN_MODEL_EMPTY)
    }

    /**
     * The Boolean is true when today is not yet completed. A query failure also reports false, so
     * false means either already signed or unknown.
     */
    fun checkSignInStatus(callback: (Boolean, String?) -> Unit) {
        SignInDetailApi.fetchDetail(SigninStatusListener(callback))
    }

    private fun showSignIn(context: Context, model: SigninDetailModel, callback: BaseRewardCallback) {
        // NounSigninType is rejected before both branches, so it never reaches any dialog.
        if (model.signinType == SigninDetailModel.SigninType.NounSigninType) {
            callback.onFail(-1, "illegal type")
            return
        }
        if (model.isSigned) {
            // A completed LargeReward day reuses the same SigninDialog as the uncompleted case,
            // while every other completed type shows SigninDoneDialog.
            val done = if (model.signinType is SigninDetailModel.SigninType.LargeRewardSigninType) {
                SigninDialog(context, SigninPresenter(model), callback)
            } else {
                SigninDoneDialog(context, DoneDialogModel(model))
            }
            val act = ContextUtils.getActivity(context)
            if (act != null && !act.isDestroyed && !act.isFinishing) {
                done.show()
                // The shown dialog is passed as the pendant view, so the caller receives it along
                // with success; data is null here.
                callback.onSuccess(null, done)
            } else {
                failWithCallback(callback)
            }
        } else {
            when (model.signinType) {
                is SigninDetailModel.SigninType.DirectSigninType -> {
                    requestTaskDone(context, callback)
                }
                is SigninDetailModel.SigninType.RadicalSigninType -> {
                    showSignInPopup(context, model, callback)
                }
                is SigninDetailModel.SigninType.LargeRewardSigninType -> {
                    showSignInDialog(context, model, callback)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Results after display are left to the dialog, which receives the callback; this method
     * reports only the context failure.
     */
    private fun showSignInPopup(
        context: Context,
        model: SigninDetailModel,
        callback: BaseRewardCallback
    ) {
        val activity = ContextUtils.getActivity(context)
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            RadicalSigninDialog(context).showWithDetail(model, callback)
        } else {
            failWithCallback(callback)
        }
    }

    private fun showSignInDialog(
        context: Context,
        model: SigninDetailModel,
        callback: BaseRewardCallback
    ) {
        val activity = ContextUtils.getActivity(context)
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            SigninDialog(context, SigninPresenter(model), callback).show()
        } else {
            failWithCallback(callback)
        }
    }

    /**
     * For a SignInListener, the generic failure is followed by onSigninEnd with STATUS_UNKNOWN, so
     * both callback styles learn that the flow ended.
     */
    private fun failWithCallback(callback: IGoRewardCallback) {
        callback.onFail(IGoRewardCallback.CODE_CONTEXT_ILLEGAL.first, IGoRewardCallback.CODE_CONTEXT_ILLEGAL.second)
        if (callback is SignInListener) {
            callback.onSigninEnd(SignInStatus.STATUS_UNKNOWN)
        }
    }

    /**
     * Adapts a plain IGoRewardCallback to BaseRewardCallback so queryAndShow can share showSignIn
     * with alvenixShowSignIn; both methods forward unchanged. Because it is not a SignInListener,
     * failWithCallback only calls onFail on it.
     */
    class RewardCallbackWrapper(
        private val callback: IGoRewardCallback
    ) : BaseRewardCallback() {
        override fun onFail(code: Int, data: String?) {
            callback.onFail(code, data)
        }

        override fun onSuccess(data: JSONObject?, pendantView: IExposeView?) {
            callback.onSuccess(data, pendantView)
        }
    }


    class SigninDetailListener(
        private val context: Context,
        private val wrapper: RewardCallbackWrapper,
        private val callback: IGoRewardCallback
    ) :
        SignInDetailCallback {

        override fun onSuccess(model: SigninDetailModel) {
            Logger.d("SigninHelper", "signin detail success $model")
            showSignIn(context, model, wrapper)
        }

        override fun onFail(errorCode: Int, message: String?) {
            Logger.d("SigninHelper", "signin detail fail $errorCode $message")
            callback.onFail(errorCode, "签到状态查询失败 $message")
        }
    }

    class TaskDoneListener(
        private val callback: BaseRewardCallback,
        private val context: Context
    ) : SignInActionCallback {

        /**
         * A success without a detail model is reported as failure -1 with no message, and no
         * dialog or wallet refresh happens.
         */
        override fun onSuccess(model: SigninDoneModel) {
            val detail = model.signinDetailModel
            if (detail != null) {
                val done = SigninDoneDialog(context, DoneDialogModel(detail))
                val params = JSONObject().apply {
                    put("task_name", "sign_in")
                    put("source", "client")
                }
                // The task-done event is sent before the activity check, so it fires even when the
                // dialog cannot be shown.
                AlveNixConfigManager.getInstance().onAppLogEvent("do_task_done", params)
                val act = ContextUtils.getActivity(context)
                if (act != null && !act.isDestroyed && !act.isFinishing) {
                    // Here onSuccess runs before show, the reverse of the completed-day branch in
                    // showSignIn.
                    callback.onSuccess(null, done)
                    done.show()
                } else {
                    failWithCallback(callback)
                }
                // The wallet refresh runs whenever a detail was returned, whether or not the
                // dialog could be shown.
                ServiceManager.getInstance().getService(IWalletService::class.java).notifyUpdateWallet()
            } else {
                callback.onFail(-1, null)
            }
        }

        override fun onFail(errCode: Int, errMsg: String?) {
            // The failure is forwarded first and then tracked with the received error code.
            callback.onFail(errCode, errMsg)
            EventTracker.logEvent("do_task_fail", "task_name" to "sign_in", "code" to errCode)
        }
    }

    class SigninStatusListener(private val callback: (Boolean, String?) -> Unit) :
        SignInDetailCallback {

        override fun onSuccess(model: SigninDetailModel) {
            callback(!model.isSigned, "")
        }

        override fun onFail(errorCode: Int, message: String?) {
            callback(false, "")
            Logger.d("SigninHelper", "checkSigninStatus onFailed $errorCode $message")
        }
    }
}
