/*
 * Builds task pendant views and hands each one to an IPendantViewCreatedCallback instead of
 * returning it, so success and failure both arrive through the callback. The treasure box,
 * sign-in, meal and cash sign-in paths first require a context that resolves to an activity,
 * failing with -101 otherwise. Treasure box and meal views are built at once, while both sign-in
 * paths fetch a detail model and build the view inside the fetch callback. Private wrappers adapt
 * the entrance views to the pendant interfaces, and several of them log a "do_task_show" event
 * with a task name the first time the view shows.
 */
package app.task.pendant

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.adcache.SettingsManager
import app.analytics.EventTracker
import pay.signin.CashSignInModel
import app.signin.SignInDetailApi
import app.signin.SignInDetailCallback
import app.signin.api.CashSignInApi
import app.signin.api.CashSignInCallback
import app.signin2.SigninDetailModel
import ads.utils.TextFitter
import com.bytedance.ug.sdk.alvenix.api.new_pendant.CashSignInPendantConfig
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IAppPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ICashSignInPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IMealPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantViewCreatedCallback
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ISigninPendantView
import com.bytedance.ug.sdk.alvenix.api.new_pendant.ITreasureBoxPendantView
import com.bytedance.ug.sdk.alvenix.api.view.IEventListener
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.cash_sign_in_pendant.view.CashSignInPendantView
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.SigninPendantView
import com.bytedance.ug.sdk.alvenix.impl.view.MealAllowanceTaskEntrance
import com.bytedance.ug.sdk.alvenix.impl.view.SignInTaskEntrance
import com.bytedance.ug.sdk.alvenix.impl.view.TreasureChestTaskEntrance
import com.bytedance.ug.sdk.alvenix.impl.view.ZlinkTaskEntrance
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import i.d.t.a.a.a.task.TaskCallback
import i.d.t.a.a.a.task.TaskRefreshCallback
import org.json.JSONObject

object TaskPendantFactory {

    /**
     * Builds the treasure chest entrance synchronously, so the callback is invoked before this
     * method returns.
     */
    fun createTreasureBoxPendant(context: Context,
                                 callback: IPendantViewCreatedCallback<ITreasureBoxPendantView>) {
        if (ContextUtils.getActivity(context) == null) {
            callback.onFailed(-101, "need activity context.")
            return
        }
        val resultView = TreasureChestTaskEntrance(context)
        // Inside with(TextFitter), TextFitter is the implicit receiver for onViewFirstShow, which
        // takes the show-logging lambda.
        with(TextFitter) { resultView.onViewFirstShow { TreasureTaskShowReporter.reportShow() } }
        callback.onSuccess(TreasureBoxPendantViewWrapper(resultView))
    }

    /**
     * Exposes the entrance as the pendant view, and refresh is forwarded straight to the entrance.
     */
    private class TreasureBoxPendantViewWrapper(private val entrance: TreasureChestTaskEntrance) :
        ITreasureBoxPendantView {
        override fun getView(): View {
            return entrance
        }

        override fun refresh() {
            entrance.refresh()
        }

    }

    private object TreasureTaskShowReporter {
        fun reportShow() {
            EventTracker.logEvent("do_task_show", "task_name" to "treasure")
        }
    }

    /**
     * Passing the activity check only starts the request, so the callback fires later, once the
     * detail fetch answers.
     */
    fun createSigninPendant(context: Context, callback: IPendantViewCreatedCallback<ISigninPendantView>) {
        if (ContextUtils.getActivity(context) == null) {
            callback.onFailed(-101, "need activity context.")
            return
        }
        SignInDetailApi.fetchDetail(SigninDetailCallback(context, callback))
    }

    /**
     * Keeps the context and the pendant callback so the view can be built when the detail arrives,
     * and it forwards fetch failures to the same pendant callback.
     */
    private class SigninDetailCallback(val context: Context, val callback: IPendantViewCreatedCallback<ISigninPendantView>) : SignInDetailCallback {
        override fun onSuccess(model: SigninDetailModel) {
            Logger.d("TaskPendantManager", "signin detail success $model")
            // The progress sign-in type gets the progress pendant, every other type the plain entrance.
            if (model.signinType == SigninDetailModel.SigninType.NounSigninType) {
                ProgressSigninPendantCreator.createProgressPendant(context, model, callback)
            } else {
                SignInEntranceCreator.createEntrance(context, model, callback)
            }
        }

        /**
         * The failure is logged and passed to the pendant callback with the same code and message.
         */
        override fun onFail(code: Int, msg: String?) {
            Logger.d("TaskPendantManager", "signin detail fail $code $msg")
            callback.onFailed(code, msg)
        }
    }

    private object ProgressSigninPendantCreator {
        fun createProgressPendant(context: Context, model: SigninDetailModel, callback: IPendantViewCreatedCallback<ISigninPendantView>) {
            // The model is given to the view's constructor, and update() runs before the wrapper
            // reaches the caller, so the view already reflects the model when it is first shown.
            val progressView = SigninPendantView(context = context, model = model)
            progressView.update()
            callback.onSuccess(ProgressSigninPendantViewWrapper(progressView))
        }

        private class ProgressSigninPendantViewWrapper(val view: SigninPendantView) : ISigninPendantView {
            override fun getView(): View {
                // The refresh hook is installed on each getView call, but the listener is read
                // only when an event fires. registerEventListener may therefore come before or
                // after getView, although events fired while no listener is set are dropped.
                view.signinPendantEventCallback = (object : TaskRefreshCallback {
                    override fun onTaskRefresh() {
                        listener?.onEvent("end", null)
                    }
                })
                return view
            }

            /**
             * Only one listener is held, and a later registration replaces the earlier one.
             */
            private var listener: IEventListener? = null
            override fun registerEventListener(listener: IEventListener) {
                this.listener = listener
            }
        }
    }

    private object SignInEntranceCreator {
        /**
         * The fetched model is not passed to SignInTaskEntrance, which is built from the context
         * alone.
         */
        fun createEntrance(context: Context, model: SigninDetailModel, callback: IPendantViewCreatedCallback<ISigninPendantView>) {
            val resultView = SignInTaskEntrance(context)
            with(TextFitter) { resultView.onViewFirstShow { SignInTaskShowReporter.reportShow() } }
            callback.onSuccess(SignInPendantViewWrapper(resultView))
        }

        private class SignInPendantViewWrapper(private val entrance: SignInTaskEntrance) : ISigninPendantView {
            override fun getView(): View {
                // Uses the same hook-then-listener pattern as the progress wrapper, turning the
                // entrance's task refresh into an "end" event.
                entrance.signinPendantEventCallback = (object : TaskRefreshCallback {
                    override fun onTaskRefresh() {
                        listener?.onEvent("end", null)
                    }
                })
                return entrance
            }

            private var listener: IEventListener? = null
            override fun registerEventListener(listener: IEventListener) {
                this.listener = listener
            }
        }

        private object SignInTaskShowReporter {
            fun reportShow() {
                EventTracker.logEvent("do_task_show", "task_name" to "sign_in")
            }
        }
    }

    /**
     * Follows the treasure box path: activity check, synchronous build, first-show logging and an
     * immediate callback.
     */
    fun createMealPendant(context: Context, callback: IPendantViewCreatedCallback<IMealPendantView>) {
        if (ContextUtils.getActivity(context) == null) {
            callback.onFailed(-101, "need activity context.")
            return
        }
        val resultView = MealAllowanceTaskEntrance(context)
        with(TextFitter) { resultView.onViewFirstShow { MealTaskShowReporter.reportShow() } }
        callback.onSuccess(MealPendantViewWrapper(resultView))
    }

    private class MealPendantViewWrapper(private val entrance: MealAllowanceTaskEntrance) :
        IMealPendantView {
        override fun getView(): View {
            // The meal entrance reports through TaskCallback.onTaskEvent rather than a refresh
            // callback, but each event is still forwarded as "end" with no payload.
            entrance.mealPendantEventCallback = (object : TaskCallback {
                override fun onTaskEvent() {
                    listener?.onEvent("end", null)
                }

            })
            return entrance
        }

        private var listener: IEventListener? = null
        override fun registerEventListener(listener: IEventListener) {
            this.listener = listener
        }

    }

    private object MealTaskShowReporter {
        fun reportShow() {
            EventTracker.logEvent("do_task_show", "task_name" to "meal")
        }
    }

    /**
     * The context is taken from the config, and the config is kept for building the view after the
     * fetch.
     */
    fun createCashSignInPendant(
        config: CashSignInPendantConfig,
        callback: IPendantViewCreatedCallback<ICashSignInPendantView>
    ) {
        if (ContextUtils.getActivity(config.context) == null) {
            callback.onFailed(-101, "need activity context.")
            return
        }
        // As with the plain sign-in path, the view exists only once the cash sign-in detail
        // returns.
        CashSignInApi.fetchSignInDetail(CashSignInDetailCallback(config, callback))
    }

    private class CashSignInDetailCallback(val config: CashSignInPendantConfig, val callback: IPendantViewCreatedCallback<ICashSignInPendantView>) :
        CashSignInCallback {
        override fun onSuccess(model: CashSignInModel) {
            // The view is constructed from the config and its context, and the fetched model is
            // then bound to it before it is wrapped and delivered.
            val resultView = CashSignInPendantView(config, config.context)
            resultView.bindModel(model)
            callback.onSuccess(CashSignInPendantViewWrapper(resultView))
        }

        override fun onError(code: Int, msg: String?) {
            // As with the plain sign-in detail failure, this error is passed through to the caller
            // with the server's code and message.
            callback.onFailed(code, msg)
            Logger.d("TaskPendantManager", "signin detail fail $code $msg")
        }

        /**
         * Only getView is implemented here, so this wrapper installs no event hooks and registers
         * no listeners.
         */
        private class CashSignInPendantViewWrapper(val view: CashSignInPendantView) :
            ICashSignInPendantView {
            override fun getView(): View {
                return view
            }
        }

    }

    /**
     * Unlike the other factories, this method does no activity check and needs no network call. It
     * succeeds or fails synchronously, based only on the stored task settings.
     */
    fun createAppPendant(context: Context, taskKey: String, callback: IPendantViewCreatedCallback<IAppPendantView>) {
        // The icon URL is looked up by task key in the task settings JSON; no URL means no pendant.
        val iconUrlStr : String? = try {
            val configStr = SettingsManager.getTaskData()
            if (!TextUtils.isEmpty(configStr)) {
                val configJson = JSONObject(configStr)
                val iconJson = configJson.optJSONObject(taskKey)
                // A key with no icon_url yields an empty string from optString. For key "x",
                // {"x":{"icon_url":"u"}} gives "u", while {"x":{}} or a missing "x" gives "" and
                // then null.
                val url = iconJson?.optString("icon_url")?:""
                if (TextUtils.isEmpty(url)) {
                    null
                } else {
                    url
                }
            } else {
                null
            }
        } catch (e : Exception) {
            // A malformed settings string makes the JSONObject constructor throw, and that case
            // lands here as null, just like a missing URL.
            null
        }
        iconUrlStr?.let {
            val resultView = ZlinkTaskEntrance(context, taskKey, it)
            // The task key itself is logged as the task name, so each app pendant reports under
            // its own key.
            with(TextFitter) { resultView.onViewFirstShow { EventTracker.logEvent("do_task_show", "task_name" to taskKey) } }
            callback.onSuccess(AppPendantViewWrapper(resultView))
        } ?: let {
            callback.onFailed(-102, "")
        }

    }

    /**
     * Only getView is provided, and it returns the link entrance as the pendant view.
     */
    private class AppPendantViewWrapper(private val entrance: ZlinkTaskEntrance) : IAppPendantView {
        override fun getView(): View {
            return entrance
        }

    }
}
