/*
 * A reward outcome, made Parcelable by hand. writeToParcel and Creator must handle the twelve
 * fields in the same order and with the same types. Adding, removing or reordering a field
 * therefore means changing both together, or values land in the wrong fields.
 */
package com.bytedance.ug.sdk.alvenix.api.model

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

@Keep
data class RedPacketRewardResult @JvmOverloads constructor(
    var currentAmount: Int = 16,
    var rewardType: String = "",
    var displayUnit: String = "",
    var displayBtn: String = "",
    var displayTitleFirst: String = "",
    var displayTitleSecond: String = "",
    var displayTitleThird: String = "",


    var rewardTotalAmount: Int = 0,
    var rewardTotalGoldAmount: Int = 0,//累积金币
    var gold: Int = 0,//金币
    var amount: Int = 0,
    var taskStrategyType: Int = TASK_STRATEGY_TYPE_NORMAL
) : Parcelable {
    /**
     * Writes in constructor parameter order: one int, then six strings, then five ints. Creator
     * reads them back in exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentAmount)
        parcel.writeString(rewardType)
        parcel.writeString(displayUnit)
        parcel.writeString(displayBtn)
        parcel.writeString(displayTitleFirst)
        parcel.writeString(displayTitleSecond)
        parcel.writeString(displayTitleThird)
        parcel.writeInt(rewardTotalAmount)
        parcel.writeInt(rewardTotalGoldAmount)
        parcel.writeInt(gold)
        parcel.writeInt(amount)
        parcel.writeInt(taskStrategyType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<RedPacketRewardResult> {
        override fun createFromParcel(source: Parcel): RedPacketRewardResult {
            // The arguments are positional, so they follow the write order in writeToParcel.
            // readString returns null for a slot written as null, and the !! then throws
            // NullPointerException.
            return RedPacketRewardResult(source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt()
            )
        }

        override fun newArray(size: Int): Array<RedPacketRewardResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedPacketRewardResult> = Creator()
    }
}
