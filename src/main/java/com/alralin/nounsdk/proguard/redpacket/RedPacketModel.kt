package com.alralin.nounsdk.proguard.redpacket

import android.os.Parcel
import android.os.Parcelable

/**
 * The opened new-user red packet as the server answered it (task "newbie_redpack"): the reward
 * (type, amount and the wallet totals after it), the "watch an ad for more" offer (ad task key,
 * rit and amount), the texts of the done dialog, and the withdrawal it leads to: up to two
 * withdraw options (task key and amount in cents), the take-cash type (see
 * app.reward.TakeCashType) and the rit of the ad watched before withdrawing. A code other than
 * 0 marks an answer that carries no red packet.
 */
class RedPacketModel(
    val code: Int = 0,
    msg: String? = null,
    rewardType: String? = null,
    val rewardAmount: Int = 0,
    val adAmount: Int = 0,
    val adRit: Int = 0,
    adTaskKey: String? = null,
    displayBtn: String? = null,
    displayTag: String? = null,
    displayUnit: String? = null,
    displayTitleFirst: String? = null,
    withdrawDisplay: String? = null,
    withdrawTaskKey0: String? = null,
    val withdrawAmount0: Int = 0,
    withdrawTaskKey1: String? = null,
    val withdrawAmount1: Int = 0,
    val takeCashType: Int = 1,
    val takeCashRit: Int = 0,
    taskPopupRewardType: String? = null,
    val taskStrategyType: Int = 0,
    var rewardTotalAmount: Int = 0,
    var rewardTotalGoldAmount: Int = 0
) : Parcelable {
    val msg: String = msg ?: ""
    val rewardType: String = rewardType ?: ""
    val adTaskKey: String = adTaskKey ?: ""
    val displayBtn: String = displayBtn ?: ""
    val displayTag: String = displayTag ?: ""
    val displayUnit: String = displayUnit ?: ""
    val displayTitleFirst: String = displayTitleFirst ?: ""
    val withdrawDisplay: String = withdrawDisplay ?: ""
    val withdrawTaskKey0: String = withdrawTaskKey0 ?: ""
    val withdrawTaskKey1: String = withdrawTaskKey1 ?: ""
    val taskPopupRewardType: String = taskPopupRewardType ?: ""

    override fun toString(): String =
        "RedPacketModel(code=$code, rewardType=$rewardType, rewardAmount=$rewardAmount, takeCashType=$takeCashType, " +
            "withdrawTaskKey0=$withdrawTaskKey0, withdrawAmount0=$withdrawAmount0, adRit=$adRit, adAmount=$adAmount)"

    /** Travels to the done dialog in its intent, field by field in the constructor's order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code); dest.writeString(msg); dest.writeString(rewardType); dest.writeInt(rewardAmount)
        dest.writeInt(adAmount); dest.writeInt(adRit); dest.writeString(adTaskKey); dest.writeString(displayBtn)
        dest.writeString(displayTag); dest.writeString(displayUnit); dest.writeString(displayTitleFirst)
        dest.writeString(withdrawDisplay); dest.writeString(withdrawTaskKey0); dest.writeInt(withdrawAmount0)
        dest.writeString(withdrawTaskKey1); dest.writeInt(withdrawAmount1); dest.writeInt(takeCashType)
        dest.writeInt(takeCashRit); dest.writeString(taskPopupRewardType); dest.writeInt(taskStrategyType)
        dest.writeInt(rewardTotalAmount); dest.writeInt(rewardTotalGoldAmount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RedPacketModel> {
        override fun createFromParcel(p: Parcel): RedPacketModel = RedPacketModel(
            p.readInt(), p.readString(), p.readString(), p.readInt(), p.readInt(), p.readInt(), p.readString(),
            p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
            p.readInt(), p.readString(), p.readInt(), p.readInt(), p.readInt(), p.readString(), p.readInt(),
            p.readInt(), p.readInt()
        )

        override fun newArray(size: Int): Array<RedPacketModel?> = arrayOfNulls(size)
    }
}
