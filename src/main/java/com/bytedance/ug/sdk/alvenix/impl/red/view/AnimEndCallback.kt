/*
 * Task that only writes an "onAnimEnd" debug log under RedPacketDialogActivity's tag.
 */
package com.bytedance.ug.sdk.alvenix.impl.red.view

import app.wallet.Task
import com.bytedance.ug.sdk.alvenix.utils.Logger

class AnimEndCallback : Task {
    override fun execute() {
        Logger.d(RedPacketDialogActivity.TAG, "onAnimEnd")
    }
}
