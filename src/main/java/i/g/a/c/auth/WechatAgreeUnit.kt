/*
 * Runs a manual check that a WeChat authorization goes through when the user agrees. test() starts
 * requestAuth via the AuthApi service, and WechatAgreeCallback maps the result onto the
 * IUnitResultCallback. Success passes, and every error fails with a code-specific hint. Its codes
 * are in the 661xx range, apart from the 660xx codes the Alipay units handle.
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

class WechatAgreeUnit : IUnit {
    override fun guide(): List<StepGuide> {
        return mutableListOf(
            StepGuide("点击上方按钮，发起微信授权"),
            StepGuide("在微信app中，选择同意授权")
        )
    }

    /**
     * Only starts the request; the verdict arrives later through WechatAgreeCallback.
     */
    override fun test(context: Context, callback: IUnitResultCallback) {
        ServiceManager.getInstance().getService(AuthApi::class.java, "test")
            .requestAuth(
                AuthRequest(context, "test", false),
                WechatAgreeCallback(callback)
            )
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    override fun name(): String {
        return "微信授权：同意授权"
    }

    class WechatAgreeCallback(val callback: IUnitResultCallback) :
        AuthCallback<AuthDataWx> {

        override fun onSuccess(data: AuthDataWx) {
            callback.onSuccess("积分SDK成功拿到微信授权！")
        }

        /**
         * Each code here has its own tip. For example, code 66104 with msg "denied" fails with the
         * denial tip plus " (msg: denied)", and any unlisted code gets the generic tip.
         */
        override fun onError(code: Int, msg: String) {
            val tips = when (code) {
                66101 -> "微信未安装？请安装微信后重试"
                66102 -> "传入token有误，请检查是否在微信app中同意，并通过RewardSDK.transmitWxTokenToSDK传入三个参数"
                66103 -> "未传入appid？请检查初始化WxConfig"
                66104 -> "微信拒绝授权？请按步骤操作，在微信app中同意授权"
                66105 -> "积分请求失败，请保证网络通畅后重试。若仍有问题，请抓取日志并联系技术支持"
                else -> "请检查是否按步骤操作。若仍有问题，请抓取日志并联系技术支持"
            }
            callback.onFail("$tips (msg: $msg)")
        }
    }
}
