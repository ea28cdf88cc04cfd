/*
 * Adds RedPacketModel checks for withdrawal, which allows an amount of zero, and for ad rewards,
 * which require a positive amount.
 */
package app.withdraw2

import com.alralin.nounsdk.proguard.redpacket.RedPacketModel

val RedPacketModel.canWithdraw: Boolean
    get() = withdrawDisplay.isNotEmpty() && withdrawTaskKey0.isNotEmpty() && withdrawAmount0 >= 0

fun RedPacketModel.canInspireAd(): Boolean = adTaskKey.isNotEmpty() && adRit != 0 && adAmount > 0
