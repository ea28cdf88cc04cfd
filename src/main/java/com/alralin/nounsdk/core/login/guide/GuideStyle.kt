/*
 * Names the login guide styles, and LoginGuideDialogV2 logs IAAP's name as its popup type.
 */
package com.alralin.nounsdk.core.login.guide

import android.support.annotation.Keep

@Keep
enum class GuideStyle {
    RED_PACKET, WITHDRAW, IAAP
}
