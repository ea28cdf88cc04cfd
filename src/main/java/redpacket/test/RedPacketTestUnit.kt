/*
 * Runs one red-packet detection case. At construction it looks up the red-packet, withdraw and ad
 * services through ServiceManager by identity strings, and test starts the red packet with a
 * RedPacketEventRecorder. When the flow ends, the recorded events are compared position by
 * position with expectedEvents. The first differing position fails with that step's hint plus the
 * recorded list, a length difference fails with a generic message, and a full match reports
 * success.
 */
package redpacket.test

import android.content.Context
import app.withdraw.WithdrawService
import ad.reward.AdLoader
import ads.manager.AlveNixConfigManager
import com.bytedance.ug.sdk.detect.IUnit
import com.bytedance.ug.sdk.detect.IUnitResultCallback
import com.bytedance.ug.sdk.detect.StepGuide
import com.bytedance.ug.sdk.detect.Visibility
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager
import app.redpacket2.RedPacketService
import kotlin.math.min

class RedPacketTestUnit(name: String, identityRedService: String, identityAdService: String?, identityWithdrawService: String, val expectedEvents: List<Pair<String, String>>) : IUnit {

    private val unitName = name
    private val redIdentity = identityRedService
    private val adIdentity = identityAdService
    private val withdrawIdentity = identityWithdrawService
    private val redService = ServiceManager.getInstance().getService(RedPacketService::class.java, identityRedService)
    private val withdrawService = ServiceManager.getInstance().getService(WithdrawService::class.java, withdrawIdentity)
    /**
     * If adIdentity is null, or the lookup with it returns null, the AdLoader registered without
     * an identity is used.
     */
    private val adService = (if(adIdentity != null) ServiceManager.getInstance().getService(AdLoader::class.java, adIdentity) else null) ?: ServiceManager.getInstance().getService(AdLoader::class.java)

    override fun guide(): MutableList<StepGuide> {
        return mutableListOf(StepGuide("请点击上方按钮"), StepGuide("请按正常流程操作：开红包->提现"))
    }

    override fun name(): String {
        return unitName
    }

    override fun test(context: Context, callback: IUnitResultCallback) {
        // The red packet starts with the context from AlveNixConfigManager; the context parameter
        // is not used.
        redService.startRedPacket(AlveNixConfigManager.getInstance().context, RedPacketEventRecorder {
            // the first recorded event that differs from the expected sequence reports that step's hint
            for(i in 0 until min(it.size, expectedEvents.size)){
                if(it[i] != expectedEvents[i].first) {
                    callback.onFail(expectedEvents[i].second + ", \r\n" + it)
                    return@RedPacketEventRecorder
                }
            }
            // This is reached only when the common prefix matched; for example, 6 recorded events
            // against 9 expected pass the loop but fail here.
            if(it.size != expectedEvents.size) {
                callback.onFail("未知错误，请联系技术支持: \r\n" + it)
                return@RedPacketEventRecorder
            }
            callback.onSuccess("建议您继续自测业务中的新人红包")
        }, withdrawService, adService)
    }

    override fun visibility(): Visibility {
        return super.visibility()
    }

}
