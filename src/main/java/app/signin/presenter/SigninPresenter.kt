/*
 * Binds a sign-in dialog to a SigninDetailModel and submits the sign-in request. onAction stores
 * the dialog and renders the details and rewards; onDismiss clears it, so a response that arrives
 * later skips the view.
 */
package app.signin.presenter

import ads.manager.AlveNixConfigManager
import app.signin.DialogCallback
import app.signin.SignInActionCallback
import app.signin.SignInApiCallback
import app.signin.SignInDialog
import app.signin.SigninDoneApi
import app.signin2.SigninDetailModel
import app.signin2.SigninDoneModel
import com.bytedance.ug.sdk.alvenix.api.utils.InnerManager
import org.json.JSONObject

class SigninPresenter(var model: SigninDetailModel) : DialogCallback {
    private var view: SignInDialog? = null

    override fun onAction(dialog: SignInDialog) {
        view = dialog
        view?.bindDetail(model)
        view?.updateRewards(model.dayList, model.today - 1, model.isSigned)
    }

    override fun onDismiss() {
        view = null
    }

    fun submitTask(callback: SignInApiCallback) {
        SigninDoneApi.requestSignIn(null, object : SignInActionCallback {
            override fun onSuccess(doneModel: SigninDoneModel) {
                AlveNixConfigManager.getInstance().onAppLogEvent("do_task_done",
                    JSONObject().also {
                        it.put("task_name", "sign_in")
                        it.put("source", "client")
                    })
                // The returned detail replaces the model only when it is for the same day and
                // already signed; otherwise the current model is bound again unchanged.
                doneModel.signinDetailModel?.let {
                    if (it.today == model.today && it.isSigned) {
                        model = it
                    }
                    view?.bindDetail(model)
                }
                // The caller gets success with no payload before the toast is shown; on failure,
                // the code and message pass straight through.
                callback.onSuccess(null)
                AlveNixConfigManager.getInstance()
                    .showAlveNixToast(InnerManager.getContext().applicationContext,
                        doneModel.toastContent)
            }

            override fun onFail(code:Int, msg:String?) {
                callback.onFail(code, msg)
            }
        })
    }
}
