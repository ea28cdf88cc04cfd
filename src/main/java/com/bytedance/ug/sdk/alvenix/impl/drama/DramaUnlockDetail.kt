/*
 * Carries the settings for a drama-unlock dialog (the reward list, the rit and expressRit strings,
 * the task key and an auto-unlock countdown) across an Intent as a Parcelable. The nested creator
 * reads the fields back in the same fixed order that writeToParcel writes them.
 */
package com.bytedance.ug.sdk.alvenix.impl.drama

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.ug.sdk.alvenix.api.custom_task.Reward
import app.parcel.Keep2

@Keep2
data class DramaUnlockDetail(
    val rewardList: List<Reward>,
    val rit: String,
    val taskKey: String,
    val rewardCountdown: Int,
    val expressRit: String,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DramaUnlockDetail> = DramaUnlockDetailCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // The list is written as a count followed by each reward, so the reader knows how many
        // parcelables to read. Changing this order breaks createFromParcel.
        dest.writeInt(rewardList.size)
        for (reward in rewardList) {
            dest.writeParcelable(reward, flags)
        }
        dest.writeString(rit)
        dest.writeString(taskKey)
        dest.writeInt(rewardCountdown)
        dest.writeString(expressRit)
    }

    class DramaUnlockDetailCreator : Parcelable.Creator<DramaUnlockDetail> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): DramaUnlockDetail {

            // Reads in exactly the order writeToParcel wrote: count, rewards, rit, taskKey,
            // countdown, expressRit. The non-null assertions throw if a string came back as null.
            val rewardListSize = parcel.readInt()
            val rewardList = MutableList(rewardListSize) {
                parcel.readParcelable<Reward>(DramaUnlockDetail::class.java.classLoader)
            }

            val rit = parcel.readString()
            val taskKey = parcel.readString()
            val rewardCountdown = parcel.readInt()
            val expressRit = parcel.readString()

            return DramaUnlockDetail(
                rewardList = rewardList as List<Reward>,
                rit = rit!!,
                taskKey = taskKey!!,
                rewardCountdown = rewardCountdown,
                expressRit = expressRit!!
            )
        }

        override fun newArray(size: Int): Array<out DramaUnlockDetail?>? {
            return arrayOfNulls(size)
        }
    }

}
