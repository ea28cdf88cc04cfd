/*
 * Builds a fresh list of five RedPacketTestUnit cases on each call. Each case combines a
 * red-packet identity, an optional ad identity and a withdraw identity with the expected event set
 * from RedPacketEventSets for that scenario.
 */
package redpacket.test

import com.bytedance.ug.sdk.detect.IUnit

object TestUnitRegistry {
    fun createUnits(): List<IUnit> {
        val units = mutableListOf<IUnit>()
        // with makes the RedPacketEventSets properties usable without qualification, and the order
        // of the add calls is the order of the returned list.
        with(RedPacketEventSets) {
            // 成功测试用例
            units.add(RedPacketTestUnit("红包-看视频提现；真广告；提现成功；", "看视频提现", null, "提现成功",
                successEvents))
            // 提现失败测试用例
            units.add(RedPacketTestUnit("红包-看视频提现；真广告；提现失败；", "看视频提现", null, "提现失败",
                withdrawFailEvents))
            // 广告失败测试用例
            units.add(RedPacketTestUnit("红包-看视频提现；广告失败；", "看视频提现", "播放失败", "提现成功",
            clickAdEvents))
            // 手动提现成功
            units.add(RedPacketTestUnit("红包-手动提现；真授权", "手动提现", null, "真授权假提现",
                fullSuccessEvents))
            // 手动提现失败
            units.add(RedPacketTestUnit("红包-手动提现；提现失败", "手动提现", null, "提现失败",
                fullFailEvents))
        }
        return units
    }
}
