/*
 * Dialog that asks its view model for the unlock reward status when shown. It keeps its content
 * hidden while loading and, once loading finishes, reveals the content with a pop-in scale
 * animation and logs a popup_show event. The view lookup in show comes before the request because
 * the loading hooks touch contentLayout.
 */
package com.alralin.nounsdk.core.view.detail

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.alralin.nounsdk.core.base.BaseLifecycleDialog

import app.common.EventLogger

import org.json.JSONObject

class DramaUnlockDialog(context: Context) : BaseLifecycleDialog<DramaUnlockViewModel>(context) {
    private lateinit var contentLayout: ViewGroup

    private var isRewardPopup = false;

    override fun onLoading() {
        contentLayout.visibility = View.GONE
    }

    private fun playEntranceAnimation() {
        contentLayout.scaleX = 0f
        contentLayout.scaleY = 0f

        // Over 500 ms the scale goes from 0 up to 1.19 at 275 ms, back to 1.05 at about 388 ms,
        // and settles at 1.09 rather than 1.0.
        val frames = arrayOf(
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.55f, 1.19f),
            Keyframe.ofFloat(0.775f, 1.05f),
            Keyframe.ofFloat(1.0f, 1.09f)
        )

        val scaleXPropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, *frames)
        val scaleYPropertyValuesHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, *frames)

        val scaleXAnimator =
            ObjectAnimator.ofPropertyValuesHolder(contentLayout, scaleXPropertyValuesHolder)
                .setDuration(500L)
        val scaleYAnimator =
            ObjectAnimator.ofPropertyValuesHolder(contentLayout, scaleYPropertyValuesHolder)
                .setDuration(500L)

        // The two animators are started one after the other in the same call, so both axes run on
        // the same frames.
        val animatorSet = listOf(
            scaleXAnimator,
            scaleYAnimator,
        )

        for (animator in animatorSet) {
            animator.start()
        }
    }

    override fun onLoadFinished() {
        contentLayout.visibility = View.VISIBLE

        playEntranceAnimation()

        val params = JSONObject().apply {
            // isRewardPopup picks the event name; while it is false, the popup is reported as
            // drama_unlock_popup.
            put("popup_name", if (isRewardPopup){
                "get_unlock_reward_popup"
            } else {
                "drama_unlock_popup"
            })
        }
        EventLogger.logEvent("popup_show", params)
    }

    override fun onShowToast() {

    }

    override fun show() {
        super.show()
        // android.R.id.content exists only after super.show() has created the dialog's views.
        contentLayout = findViewById(android.R.id.content)
        getViewModel().loadRewardStatus();
    }

    companion object
}
