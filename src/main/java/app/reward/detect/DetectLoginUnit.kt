/*
 * Checks the host's login implementation as a detection step. test() first posts a 30-second
 * timeout on a main-looper handler and stores the result callback, then asks the configured
 * account service to log in. Whichever of login success, login failure or timeout arrives first
 * reports and clears the stored callback, and the other paths then do nothing. If the reward
 * config, its red config or its account service is null, login is never called and only the
 * timeout reports.
 */
package app.reward.detect

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.reward.network.RewardConfigProvider
import com.bytedance.pangrowth.reward.PangrowthAccount
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility

/**
 * 登录实现验证
 */
class DetectLoginUnit : IUnit {

    /**
     * Callback of the run that is waiting for a result; it is null once any path has reported,
     * which makes onTimeout do nothing.
     */
    private var callback: IUnitResultCallback? = null

    // 超时事件，如果有超时情况，告知宿主登录有问题
    private val timeoutTask = Runnable {
        onTimeout()
    }

    private fun onTimeout() {
        callback?.onFail("检测失败，未收到回调，请检查IAccountService实现，是否在登录成功后回调了IRedLoginCallback.onSuccess")
        callback = null
    }

    private val handler = Handler( Looper.getMainLooper())

    override fun name(): String {
        return "登录实现-登录成功"
    }

    override fun guide(): MutableList<StepGuide> {
        val guides = mutableListOf<StepGuide>()
        guides.add(
            StepGuide(
                "点击「${name()}」按钮"
            )
        )
        guides.add(
            StepGuide(
                "请模拟登录成功，在30秒内完成登录操作"
            )
        )

        return guides
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        // 开始检测
        var isWaiting = true
        // 设置超时，30秒未回调则为超时
        handler.postDelayed(timeoutTask, 30000)
        // Login callbacks compare their own callback with this field by identity, so once the
        // field is cleared or replaced by a later run they return early.
        this.callback = callback

        // 调用登陆接口
        RewardConfigProvider.getRewardConfig()?.redConfig?.accountService?.login(context as Activity, null, object:
            IRedLoginCallback {
            override fun onSuccess(account: PangrowthAccount?) {
                if (!isWaiting || this@DetectLoginUnit.callback !== callback) return
                isWaiting = false
                // Removes the pending timeout so it cannot report a second, failing result after
                // this one.
                handler.removeCallbacks(timeoutTask)
                this@DetectLoginUnit.callback = null
                // 检测利用积分SDK返回的登录用户信息，isLogin属性是否为true，userId属性是否为合理值（合理值必须大于0）
                val account = account.takeIf { it?.isLogin == true && it.userId > 0 } ?: run {
                    callback.onFail("检测失败，请检查PangrowthAccount，isLogin预期未true，userId预期 > 0")
                    return
                }
                callback.onSuccess("")
            }

            override fun onFailed() {
                if (!isWaiting || this@DetectLoginUnit.callback !== callback) return
                isWaiting = false
                handler.removeCallbacks(timeoutTask)
                this@DetectLoginUnit.callback = null
                callback.onFail("操作失败，请模拟登录成功，成功后回调IRedLoginCallback.onSuccess")
            }
        })
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }
}
