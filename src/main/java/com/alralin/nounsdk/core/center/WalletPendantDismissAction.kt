/*
 * Ends the wallet guide on a click: it clears the guide overlay, removes the wallet click handler,
 * turns off both intercept flags and reports the step finished.
 */
package com.alralin.nounsdk.core.center

import android.view.View

import i.g.a.c.guide.GuideEndCallback

class WalletPendantDismissAction(private val fragment: DramaCenterFragment, private val guideEndCallback: GuideEndCallback, private val tapGuideStep: TapGuideStep) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.guideLayout.removeAllViews()
        fragment.walletContainer.setOnClickListener(null)
        fragment.walletIntercept = false
        fragment.walletContainer.intercept = false
        guideEndCallback.onGuideEnd(tapGuideStep)
    }
}
