/*
 * Contract for starting red-packet flows: a config can be set, and startRedPacket takes a context,
 * an optional result callback, and withdraw and ad-loader services.
 */
package app.redpacket2

import android.content.Context
import ad.reward.AdLoader
import app.withdraw.WithdrawService
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedPacketConfig

interface RedPacketService {

    fun setConfig(config: IRedPacketConfig?)

    /**
     *  开始红包逻辑
     */
    fun startRedPacket(
        context: Context,
        callback: IRedCallback?,
        withdraw: WithdrawService,
        adLoader: AdLoader,
    )

    companion object
}
