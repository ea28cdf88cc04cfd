/*
 * Runs a manual check that an Alipay authorization goes through when the user agrees. test() looks
 * up the AuthApi service and starts requestAuth. AlipayAgreeCallback then turns the outcome into a
 * pass or fail on the IUnitResultCallback. guide() lists the steps the user must follow.
 */
package i.g.a.c.auth

import android.content.Context
import auth.model.AuthApi
import auth.model.AuthCallback
import auth.model.AuthDataAli
import auth.model.AuthRequest
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager

class AlipayAgreeUnit : IUnit {
    /**
     * A new list is built on each call, and the user performs the steps in the order given.
     */
    override fun guide(): List<StepGuide> {
        return mutableListOf(
            StepGuide("点击上方按钮，发起支付宝授权"),
            StepGuide("在支付宝app中，选择同意授权")
        )
    }

    /**
     * Only starts the request; the verdict reaches callback later through AlipayAgreeCallback.
     */
    override fun test(context: Context, callback: IUnitResultCallback) {
        ServiceManager.getInstance().getService(AuthApi::class.java, "test")
            .requestAuth(
                AuthRequest(context, "test", false),
                AlipayAgreeCallback(callback)
            )
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "支付宝授权：同意授权"
    }

    class AlipayAgreeCallback(val callback: IUnitResultCallback) :
        AuthCallback<AuthDataAli> {

        override fun onSuccess(data: AuthDataAli) {
            callback.onSuccess("积分SDK成功拿到支付宝授权！")
        }

        /**
         * Any error fails this unit, and the code only selects the hint. For example, 66008 with
         * msg "timeout" fails with the shared network tip plus " (msg: timeout)", and unknown
         * codes get the generic tip.
         */
        override fun onError(code: Int, msg: String) {
            val tips = when (code) {
                66001 -> "支付宝未安装？请安装支付宝后重试"
                66002 -> "支付宝sdk未引入？请检查依赖树是不是被exclude了，com.alipay.sdk:alipaysdk-android"
                66003,
                66008 -> "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                66006 -> "支付宝拒绝授权？请按步骤操作，在支付宝app中同意授权"
                else -> "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            callback.onFail("$tips (msg: $msg)")
        }
    }
}
