/*
 * A reward type string and amount that can travel in a Parcel.
 */
package com.bytedance.ug.sdk.alvenix.api.custom_task

import android.os.Parcel
import android.os.Parcelable
import app.parcel.Keep2

@Keep2
data class Reward(
    val rewardType: String,
    val rewardAmount: Int
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order must match createFromParcel: string first, then int.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rewardType)
        parcel.writeInt(rewardAmount)
    }

    class Creator : Parcelable.Creator<Reward> {
        override fun createFromParcel(parcel: Parcel): Reward {
            return Reward(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }

}
