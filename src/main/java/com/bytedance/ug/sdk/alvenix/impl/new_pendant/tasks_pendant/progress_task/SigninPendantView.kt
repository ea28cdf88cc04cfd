/*
 * Builds the daily sign-in pendant from a SigninDetailModel, filling in the fixed name, title,
 * title styling and icon margin that StatusPendantView asks for. The icon comes from the model's
 * icon URL when one is set, otherwise from a bundled drawable. Tapping the pendant opens the
 * model's jump URL through AlveNixSdk, and that URL is already handed to JumpUrlHelper when the
 * view is constructed.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.StatusPendantView
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R
import app.signin2.SigninDetailModel
import ads.manager.AlveNixConfigManager
import ads.manager.AlveNixSdk
import i.d.t.a.a.a.task.TaskRefreshCallback
import internal.sdk.tasks.base.common.impl.helper.JumpUrlHelper

class SigninPendantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    val model: SigninDetailModel
) : StatusPendantView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Runs at construction, so the jump URL is prepared before performAction can ever open it;
        // model is a constructor property, so it is already set here.
        JumpUrlHelper.prepare(model.pendantJumpUrl)
    }

    override fun getPendantName(): String {
        return "sign_in"
    }

    override fun getTitle(): String {
        return "每日签到"
    }

    override fun getTitleBackground(): Drawable {
        return context.resources.getDrawable(R.drawable.alralin_pendant_bg_available)
    }

    override fun getTitleColor(): Int {
        return Color.parseColor("#EE342A")
    }

    override fun getIconMarginInPix(): Int {
        // A negative margin in dp converted to pixels: at density 2.0, -5 dp gives -10 px, and
        // toInt drops any fraction toward zero.
        return UIUtils.dip2Px(context, -5f).toInt()
    }

    override fun applyIcon(iv: ImageView) {
        // The bundled drawable is loaded either way: it is passed to loadImage when a URL exists
        // and shown directly when the URL is empty.
        val defaultDrawable = context.getDrawable(R.drawable.alvenix_signin_v3)
        if (model.pendantIconUrl.isNotEmpty()) {
            AlveNixConfigManager.getInstance().loadImage(model.pendantIconUrl, iv, defaultDrawable)
        } else {
            // 默认图标
            iv.setImageDrawable(defaultDrawable)
        }
    }

    override fun performAction() {
        // Opens the same URL that was passed to JumpUrlHelper.prepare in init.
        AlveNixSdk.getInstance().tryOpenUrl(context, model.pendantJumpUrl)
    }

    override fun onReset() {

    }

    var signinPendantEventCallback: TaskRefreshCallback? = null
}
