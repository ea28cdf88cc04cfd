/*
 * Runs the mirror of the agree check: the user is told to deny Alipay authorization, so a denial
 * passes and a granted authorization fails. test() starts requestAuth through the AuthApi service.
 * AlipayRejectCallback reverses the usual meaning of the success and error paths before reporting
 * to the IUnitResultCallback.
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

class AlipayRejectUnit : IUnit {
    override fun guide(): List<StepGuide> {
        return mutableListOf(
            StepGuide("点击上方按钮，发起支付宝授权"),
            StepGuide("在支付宝app中，选择拒绝授权")
        )
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        ServiceManager.getInstance().getService(AuthApi::class.java, "test")
            .requestAuth(
                AuthRequest(context, "test", false),
                AlipayRejectCallback(callback)
            )
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "支付宝授权：拒绝授权"
    }

    class AlipayRejectCallback(val callback: IUnitResultCallback) :
        AuthCallback<AuthDataAli> {

        /**
         * A granted authorization means the user took the wrong step, so success here is reported
         * as a failure.
         */
        override fun onSuccess(data: AuthDataAli) {
            callback.onFail("操作有误，请在支付宝app中选择拒绝授权。也有可能是你之前同意过授权，支付宝有缓存，如果是这样，请暂时忽略该错误")
        }

        /**
         * Codes 66003 and 66008 share one tip, and any code but 66006 fails with msg appended. For
         * example, code 66001 with msg "x" gives the first tip followed by " (msg: x)".
         */
        override fun onError(code: Int, msg: String) {
            val tips = when (code) {
                66001 -> "支付宝未安装？请安装支付宝后重试"
                66002 -> "支付宝sdk未引入？请检查依赖树是不是被exclude了，com.alipay.sdk:alipaysdk-android"
                66003 -> "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                66008 -> "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                // A denial is the expected outcome of this unit
                66006 -> {
                    callback.onSuccess("积分SDK成功收到了拒绝回调")
                    // Returning skips the shared onFail below, so the denial is reported only as
                    // success.
                    return
                }
                else -> "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            callback.onFail("$tips (msg: $msg)")
        }
    }
}
