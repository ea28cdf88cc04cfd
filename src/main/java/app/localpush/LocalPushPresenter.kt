/*
 * Fetches one push entity, waits for its delay, checks that it may be shown, then adds a
 * LocalPushView as a top overlay window and removes it after its show time. Each step sends an
 * analytics event through PushEventReporter, tagged "dev" or "init" according to devMode. Paths
 * that stop the flow report an end event and call callback.onEnd with a matching EndStatus. The
 * only exception is the timed dismiss after a click, which stays silent. All delayed work goes
 * through handler on the main looper, so building the view and making window calls happen on the
 * UI thread.
 */
package app.localpush

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import com.bytedance.ug.sdk.alvenix.api.model.SchemaModel
import com.bytedance.ug.sdk.luckycat.api.push.AbsPushCallback
import com.bytedance.ug.sdk.luckycat.api.push.DismissType
import com.bytedance.ug.sdk.luckycat.api.push.EndStatus
import com.bytedance.ug.sdk.luckycat.api.push.PushModel
import com.bytedance.ug.sdk.alvenix.impl.localpush.LocalPushView
import com.bytedance.ug.sdk.alvenix.utils.UrlUtils
import com.alralin.nounsdk.noun_lite.R
import sdk.luckycat.impl.base.core.feature.activity.ActivityStack
import sdk.common.lib.service.manager.LifeCycleManager
import ads.manager.AlveNixConfigManager
import i.g.a.c.message.PushEntity
import i.g.a.c.message.PushPopupManager
import i.g.a.c.message.PushPopupManager.PopupCallback
import java.lang.ref.WeakReference

class LocalPushPresenter(
        val activityRef: WeakReference<Activity>?,
        val devMode: Boolean,
        val callback: AbsPushCallback
    ) {
    /**
     * Bound to the main looper, so every delayed step below runs on the UI thread whichever thread
     * the fetch callback arrives on.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Used for markMessageRead, whose result is ignored: both success and error do nothing.
     */
    class NoopCallback : PopupCallback<Any> {
        override fun onSuccess(t: Any?) {
            // no-ops
        }
        override fun onError(code: Int, msg: String) {
            // no-ops
        }
    }

    /**
     * Marks the entity's type as read once the view has been added. The context parameter is not
     * used.
     */
    private fun registerEntityCallback(context: Context, entity: PushEntity) {
        PushPopupManager.markMessageRead(entity.type, NoopCallback())
    }

    private fun showLocalPush(entity: PushEntity) {
        // Runs entity.delay seconds after the fetch result arrives; a delay of 3 posts after 3000
        // ms. The activity checks below happen at that point, not at fetch time.
        handler.postDelayed({
            // The caller's activity is used only when LifeCycleManager has no top activity. If
            // that activity is gone, destroyed or finishing, the flow ends with
            // PUSH_NO_TOP_ACTIVITY.
            var projectActivity: Activity? = LifeCycleManager.getInstance().topActivity
            if (projectActivity == null) {
                projectActivity = activityRef?.get()
                if (projectActivity == null || projectActivity.isDestroyed || projectActivity.isFinishing) {
                    PushEventReporter.reportEnd(if (devMode) "dev" else "init", EndStatus.PUSH_NO_TOP_ACTIVITY)
                    callback.onEnd(EndStatus.PUSH_NO_TOP_ACTIVITY)
                    return@postDelayed
                }
            }
            // Any entry in ActivityStack ends the flow with PUSH_ALREADY_IN_ALVENIX before the
            // callback is even asked to intercept.
            if (ActivityStack.count() > 0) {
                PushEventReporter.reportEnd(if (devMode) "dev" else "init", EndStatus.PUSH_ALREADY_IN_ALVENIX)
                callback.onEnd(EndStatus.PUSH_ALREADY_IN_ALVENIX)
                return@postDelayed
            }
            // The callback can veto the show. Returning true ends the flow with PUSH_INTERCEPTED,
            // and no view is built.
            val isIntercept = callback.onIntercept(PushModel(entity.type, entity.title, entity.content))
            if (isIntercept) {
                PushEventReporter.reportEnd(if (devMode) "dev" else "init", EndStatus.PUSH_INTERCEPTED)
                callback.onEnd(EndStatus.PUSH_INTERCEPTED)
                return@postDelayed
            }

            // These locals are captured by both the click listener and the timed dismiss; clicked
            // is what keeps the dismiss from reporting a second time.
            var keepShowing = false
            var dismissPending = false
            var clicked = false

            // Prefer the caller's activity while it is still alive
            val context = activityRef?.get()?.takeIf { !it.isDestroyed && !it.isFinishing }
                    ?: LifeCycleManager.getInstance().topActivity

            val view = LocalPushView(context)
            view.setTitle(entity.title)
            view.setContent(entity.content)
            val schemaModel: SchemaModel = SchemaModel.Builder()
                    .setUrl(entity.schema)
                    .setHideBar(true)
                    .setHideStatusBar(true)
                    .setNeedEncode(false)
                    .build()
            view.setSchema(UrlUtils.toSchema(
                    schemaModel,
                    AlveNixConfigManager.getInstance().pageBaseUrl,
                    AlveNixConfigManager.getInstance().getTaskTabUrl()
            ))
            view.setBtn(entity.btn)
            // Picks a bundled icon by entity.type, and unknown types share the task icon. The same
            // drawable also goes to loadIcon when a URL is present.
            val defaultIcon: Drawable = when (entity.type) {
                "signinPush" -> context.getDrawable(R.drawable.alvenix_push_icon_sign_in)!!
                "coinPush" -> context.getDrawable(R.drawable.alvenix_push_icon_coin)!!
                "task" -> context.getDrawable(R.drawable.alvenix_push_icon_notifaction)!!
                "withdrawPush" -> context.getDrawable(R.drawable.alvenix_push_icon_withdraw)!!
                "redpackPush" -> context.getDrawable(R.drawable.alvenix_push_icon_redpack)!!
                else -> context.getDrawable(R.drawable.alvenix_push_icon_notifaction)!!
            }
            // A null or blank icon URL uses the default drawable directly; otherwise both the URL
            // and the default are handed to loadIcon.
            if (entity.icon.isNullOrBlank()) {
                view.setIcon(defaultIcon)
            } else {
                view.loadIcon(entity.icon, defaultIcon)
            }
            // A click reports three things in order: click, dismiss with CLICK, then end. After a
            // click the timed dismiss further down only removes the view and reports nothing.
            view.setViewListener(object : LocalPushView.OnLocalPushListener {
                override fun onClicked() {
                    clicked = true
                    PushEventReporter.reportClick(if (devMode) "dev" else "init", entity)
                    callback.onClick()
                    PushEventReporter.reportDismiss(if (devMode) "dev" else "init", DismissType.CLICK)
                    callback.onDismiss(DismissType.CLICK)
                    PushEventReporter.reportEnd(if (devMode) "dev" else "init", EndStatus.PUSH_DISMISS_CLICK)
                    callback.onEnd(EndStatus.PUSH_DISMISS_CLICK)
                }
            })

            // Taken from the chosen activity context, so the banner is added as a window of that
            // activity rather than through a system-wide overlay.
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params = WindowManager.LayoutParams()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // FLAG_NOT_FOCUSABLE leaves key input with the activity underneath, while the banner
            // sits at the top at full width and as tall as its content.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            params.format = PixelFormat.TRANSLUCENT
            params.gravity = Gravity.TOP
            params.windowAnimations = R.style.LocalPushAnimation
            wm.addView(view, params)
            // The show event and onShow come only after addView returns, and the read mark follows
            // them.
            PushEventReporter.reportShow(if (devMode) "dev" else "init", entity)
            callback.onShow(PushModel(entity.type, entity.title, entity.content))
            registerEntityCallback(context, entity)

            // Timed from when the view was added, not from the fetch. With delay 3 and showTime 5,
            // the view is removed about 8 seconds after the fetch result arrives.
            handler.postDelayed({
                if (keepShowing) {
                    dismissPending = true
                } else {
                    view.dismiss()
                    if (clicked) return@postDelayed
                    PushEventReporter.reportDismiss(if (devMode) "dev" else "init", DismissType.NORMAL)
                    callback.onDismiss(DismissType.NORMAL)
                    PushEventReporter.reportEnd(if (devMode) "dev" else "init", EndStatus.PUSH_DISMISS_NORMAL)
                    callback.onEnd(EndStatus.PUSH_DISMISS_NORMAL)
                }
            }, entity.showTime * 1000L)

            // Checks 200 ms after adding whether the view is shown and has an on-screen rect, and
            // reports 1 or 0. It does not change the flow.
            handler.postDelayed({
                val isViewVisible = view.isShown && view.getGlobalVisibleRect(Rect())
                PushEventReporter.reportVisibility(if(devMode) "dev" else "init", isViewVisible)
            }, 200L)

        }, entity.delay * 1000L)
    }

    /**
     * Entry point. Asks PushPopupManager for one entity under a key chosen by devMode, and passes
     * a non-null result on to showLocalPush.
     */
    fun fetchPush() {
        PushEventReporter.reportApiStart(if (devMode) "dev" else "init")
        PushPopupManager.fetchPopupList(
                if (devMode) "custom_push" else "init_push", object : PopupCallback<PushEntity> {
            override fun onSuccess(data: PushEntity?) {
                PushEventReporter.reportApiFinish(if(devMode) "dev" else "init", 0, data != null)
                // A null entity still counts as an API success, with has_push 0, but ends the flow
                // with PUSH_EMPTY.
                if (data != null) {
                    showLocalPush(data)
                } else {
                    PushEventReporter.reportEnd(if (devMode) "dev" else "init", EndStatus.PUSH_EMPTY)
                    callback.onEnd(EndStatus.PUSH_EMPTY)
                }
            }

            // The numeric error code goes only into the api-finish event; the callback just sees
            // PUSH_API_ERROR.
            override fun onError(code: Int, msg: String) {
                PushEventReporter.reportApiFinish(if(devMode) "dev" else "init", code, false)
                PushEventReporter.reportEnd(if (devMode) "dev" else "init", EndStatus.PUSH_API_ERROR)
                callback.onEnd(EndStatus.PUSH_API_ERROR)
            }
        })
    }
}
