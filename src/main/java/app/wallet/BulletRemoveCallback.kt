/*
 * A Runnable that removes the given bullet view from the given FrameLayout when run.
 */
package app.wallet

import android.widget.FrameLayout
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantBulletView

class BulletRemoveCallback(
    private val layout: FrameLayout,
    private val bullet: WalletPendantBulletView
) : Runnable {
    override fun run() {
        layout.removeView(bullet)
    }
}
