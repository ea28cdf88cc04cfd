/*
 * Shows a one-time tap-hint Lottie animation over the fragment's wallet container and routes taps
 * on the animation or the wallet to one shared dismiss action that ends the guide. show measures
 * both views in global screen coordinates and ends the guide at once if the wallet has no visible
 * area. Otherwise it places the 80dp animation in the guide layout's coordinates, records the
 * guide as shown under the same GuideStore key that getKey returns, and sets the fragment's wallet
 * intercept flags.
 */
package com.alralin.nounsdk.core.center

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import i.g.a.c.guide.Guide
import i.g.a.c.guide.GuideEndCallback
import i.g.a.c.guide.GuideStore
import i.g.a.c.guide.ShowMode
import app.util2.DisplayUtils

/**
 * 布局和初始化：主要负责展示引导动画并初始化交互监听器。
 * 包括：加载Lottie 布局、设置点击图标和展示条件。
 */
class TapGuideStep(
    private val fragment: DramaCenterFragment
) : Guide() {
    override fun getKey(): String {
        return GuideStore.getWithdrawType()
    }

    override fun getShowMode(): ShowMode {
        return ShowMode.ONLY_ONCE
    }

    override fun show(activity: Activity, endCallback: GuideEndCallback) {
        val recLayoutGuide = Rect()
        val rectContainerWallet = Rect()
        fragment.guideLayout.getGlobalVisibleRect(recLayoutGuide)
        fragment.walletContainer.getGlobalVisibleRect(rectContainerWallet)
        val width = rectContainerWallet.right - rectContainerWallet.left
        val height = rectContainerWallet.bottom - rectContainerWallet.top
        // An empty visible rect gives zero width or height, so the guide ends immediately and is
        // not recorded as shown, because putShown below is never reached.
        if (width <= 0 || height <= 0) {
            endCallback.onGuideEnd(this)
            return
        }
        val tapland = LottieAnimationView(fragment.context)
        tapland.setAnimation("guide_tap.json")
        tapland.setImageAssetsFolder("guide_tap_images")
        // A repeat count of -1 loops the animation until the view is removed.
        tapland.repeatCount = -1
        val layoutParams = FrameLayout.LayoutParams(
            DisplayUtils.dpToPx(80f),
            DisplayUtils.dpToPx(80f)
        )
        // Subtracting the guide layout's origin converts screen coordinates into margins inside
        // that layout. For example, with the wallet at left 600 and width 200 and the guide layout
        // at left 0, the margin is 700, so the animation's left edge, not its centre, sits on the
        // wallet's horizontal centre; the top goes 10dp above the wallet's top.
        val marginLeft: Int = rectContainerWallet.left + width / 2 - recLayoutGuide.left
        val marginTop: Int =
            rectContainerWallet.top - recLayoutGuide.top - DisplayUtils.dpToPx(10f)
        layoutParams.leftMargin = marginLeft
        layoutParams.topMargin = marginTop
        tapland.layoutParams = layoutParams
        // Removes any earlier guide view so that only this animation sits in the layout.
        fragment.guideLayout.removeAllViews()
        fragment.guideLayout.addView(tapland)
        tapland.playAnimation()
        fragment.walletIntercept = true
        // The guide is recorded as shown as soon as it is displayed, not when the user taps it.
        GuideStore.putShown(GuideStore.getWithdrawType(), true)
        // A single action instance serves both listeners, so a tap on either view takes the same
        // dismiss path with this guide and endCallback.
        val dismissAction: (View) -> Unit = WalletPendantDismissAction(fragment, endCallback, this)
        tapland.setOnClickListener(dismissAction)
        fragment.walletContainer.setOnClickListener(dismissAction)
        fragment.walletContainer.intercept = true
    }
}
