/*
 * Implements RedPacketService by delegating to RedManager. setConfig hands the config to
 * RedManager.init, and startRedPacket asks RedManager to show the red packet with a new
 * UrlRequesterImpl together with the caller's withdraw and ad dependencies.
 */
package app.redpacket

import android.content.Context
import app.withdraw.WithdrawService
import ad.reward.AdLoader
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedCallback
import com.bytedance.ug.sdk.alvenix.api.redpacket.IRedPacketConfig
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import app.redpacket2.RedPacketService
import i.g.a.c.urlrequest.UrlRequesterImpl

class RedPacketFacade : RedPacketService {
    override fun setConfig(config: IRedPacketConfig?) {
        RedManager.init(config)
    }

    override fun startRedPacket(context: Context, callback: IRedCallback?, withdrawDepend: WithdrawService, excitingAdDepend: AdLoader) {
        // Each call builds a new UrlRequesterImpl, so no requester state carries over from one
        // show to the next.
        RedManager.tryShowRedPacket(context, callback, false, UrlRequesterImpl(), withdrawDepend, excitingAdDepend)
    }
}
