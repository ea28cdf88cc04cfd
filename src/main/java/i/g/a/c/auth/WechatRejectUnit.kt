/*
 * Runs the reject-path check for WeChat: the user is told to deny authorization.
 * WechatRejectCallback treats a granted authorization as a failure and two specific error codes as
 * the expected outcome. test() starts requestAuth through the AuthApi service, and every verdict
 * goes to the IUnitResultCallback.
 */
package i.g.a.c.auth

import android.content.Context
import auth.model.AuthApi
import auth.model.AuthCallback
import auth.model.AuthDataWx
import auth.model.AuthRequest
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager

class WechatRejectUnit : IUnit {
    override fun guide(): List<StepGuide> {
        return mutableListOf(
            StepGuide("点击上方按钮，发起微信授权"),
            StepGuide("在微信app中，选择拒绝授权")
        )
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        ServiceManager.getInstance().getService(AuthApi::class.java, "test")
            .requestAuth(
                AuthRequest(context, "test", false),
                WechatRejectCallback(callback)
            )
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "微信授权：拒绝授权"
    }

    class WechatRejectCallback(val callback: IUnitResultCallback) :
        AuthCallback<AuthDataWx> {

        /**
         * Reaching success means the user agreed instead of denying, so the unit fails.
         */
        override fun onSuccess(data: AuthDataWx) {
            callback.onFail("操作有误，请在微信app中选择拒绝授权。也有可能是你之前同意过授权，微信有缓存，如果是这样，请暂时忽略该错误")
        }

        /**
         * Codes 66104 and 66102 pass and return early. Every other code fails with its tip and msg
         * appended; for example, 66105 with msg "x" gives the network tip followed by " (msg: x)".
         */
        override fun onError(code: Int, msg: String) {
            val tips = when (code) {
                66101 -> "微信未安装？请安装微信后重试"
                66103 -> "未传入appid？请检查初始化WxConfig"
                // Both the denial and the token error count as a received rejection
                66104 -> {
                    callback.onSuccess("积分SDK成功收到了拒绝回调")
                    return
                }
                66102 -> {
                    callback.onSuccess("积分SDK顺利收到了拒绝回调")
                    return
                }
                66105 -> "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                else -> "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            callback.onFail("$tips (msg: $msg)")
        }
    }
}
