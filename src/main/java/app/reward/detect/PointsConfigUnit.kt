/*
 * Checks that the points platform is configured by querying the current reward once through the
 * points service, which is looked up lazily from ServiceManager. Any success passes, whatever data
 * it returns. Failures are sorted by error code into configuration, signature or network messages.
 */
package app.reward.detect

import android.content.Context
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService
import com.bytedance.ug.sdk.alvenix.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.alvenix.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager

/**
 * 平台配置检测
 */
class PointsConfigUnit : IUnit {

    override fun name(): String {
        return "积分平台配置校验"
    }

    override fun guide(): MutableList<StepGuide> {
        val guides = mutableListOf<StepGuide>()
        guides.add(
            StepGuide(
                "点击上方按钮，检测积分后台配置是否完成"
            )
        )

        return guides
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        // 查询当前积分，检测积分平台是否已配置
        getAlveNixService().queryCurrentReward(object : IGetRewardOneTimeCallback {
            override fun onFailed(errorCode: Int, errMsg: String?) {
                // 错误码10007 代表积分配置未完成
                if (errorCode == 10007) {
                    callback.onFail("积分平台配置未完成，请等待运营通知")
                    return
                } else if (errorCode in 20301..20306) {
                    // Covers every code from 20301 through 20306 inclusive.
                    callback.onFail("apk签名校验失败，会导致积分功能不可用，请检查平台侧配置的签名sha1是否填错")
                    return
                } else {
                    // All other codes land here, including unknown ones; a null errMsg is rendered
                    // as the text null by the string template.
                    callback.onFail("网络问题，请检查手机网络环境，稍后重试；一直不行？请联系技术支持 ${errMsg}")
                    return
                }
            }

            override fun onSuccess(currentRewardData: CurrentRewardData?) {
                // currentRewardData is not inspected, so reaching onSuccess is enough to pass.
                callback.onSuccess("平台配置校验完成，可接入积分SDK")
            }
        })
    }

    override fun visibility(): Visibility {
        return Visibility.PUBLIC
    }

    /**
     * IAlveNixService, 积分接口
     */

    private val alveNixService by lazy {
        // Looked up on first access and cached for this unit; Kotlin lazy is synchronized by
        // default, so concurrent first calls share one lookup.
        ServiceManager.getInstance()
            .getService(IAlveNixService::class.java)
    }

    @JvmName("requireAlveNixService")
    private fun getAlveNixService() : IAlveNixService {
        return alveNixService
    }
}
