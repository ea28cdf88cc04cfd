/*
 * Called as a no-argument function when the animation ends: it runs whatever Runnable the Ref
 * holds at that moment, if any, then logs, then executes the Task.
 */
package app.wallet

import com.bytedance.ug.sdk.alvenix.utils.Logger
import kotlin.jvm.internal.Ref

class BulletAnimationCallback(
    private val endRunnable: Ref.ObjectRef<Runnable?>,
    private val task: Task
) :
    Function0<Unit> {
    fun runAnimEnd() {
        endRunnable.element?.run()
        Logger.d("WalletPendantManager", "updatePendantWithAnim anim end")
        task.execute()
    }

    override fun invoke() {
        runAnimEnd()
    }
}
