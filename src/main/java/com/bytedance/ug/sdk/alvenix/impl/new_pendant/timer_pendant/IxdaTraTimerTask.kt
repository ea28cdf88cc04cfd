/*
 * Holds the numbers for a timer task: cash and exp caps, remaining task count, viewing duration,
 * countdown and two rit strings, all sent between components as a Parcelable. `writeToParcel`
 * writes the seven fields in a fixed order and the Parcel constructor reads them back in that same
 * order. Changing one without the other shifts every later value. Null strings survive the round
 * trip through `writeString` and `readString`.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant

import android.os.Parcel
import android.os.Parcelable

class IxdaTraTimerTask() : Parcelable {
    
    /**
     * Naming the companion `CREATOR` exposes a static field of that name, which the Parcelable
     * framework looks up when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<IxdaTraTimerTask> {
        override fun createFromParcel(parcel: Parcel): IxdaTraTimerTask {
            return createTaskModel(parcel)
        }
    
        /**
         * Returns an array whose slots are all null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<IxdaTraTimerTask?> {
            return newTaskModelArray(size)
        }
    
        fun newTaskModelArray(size: Int) = arrayOfNulls<IxdaTraTimerTask>(size)
    
        fun createTaskModel(parcel: Parcel) = IxdaTraTimerTask(parcel)
    }

    var availableCashMaxAmount: Int = 0

    var availableMaxExp: Int = 0

    var residualTaskCount: Int = 0

    var videoViewingDuration: Int = 0

    var adRit: String? = null

    var rewardCountdown: Int = 0

    var expressRit: String? = null

    /**
     * Must read in exactly the order `writeToParcel` writes, ints and strings interleaved as
     * there.
     */
    constructor(parcel: Parcel) : this() {
        availableCashMaxAmount = parcel.readInt()
        availableMaxExp = parcel.readInt()
        residualTaskCount = parcel.readInt()
        videoViewingDuration = parcel.readInt()
        adRit = parcel.readString()
        rewardCountdown = parcel.readInt()
        expressRit = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(availableCashMaxAmount)
        parcel.writeInt(availableMaxExp)
        parcel.writeInt(residualTaskCount)
        parcel.writeInt(videoViewingDuration)
        parcel.writeString(adRit)
        parcel.writeInt(rewardCountdown)
        parcel.writeString(expressRit)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The labels differ from the property names, e.g. `availableCashMaxAmount` is printed as
     * `availableGettingCashMaxAmount`.
     */
    override fun toString(): String {
        return """IxdaTraTimerTaskModel
            [availableGettingCashMaxAmount = $availableCashMaxAmount, availableGettingCashMaxExp = $availableMaxExp,
            residualTaskCount = $residualTaskCount, videoViewingDuration = $videoViewingDuration, adRit = $adRit, rewardCountdown = $rewardCountdown, expressRit = $expressRit]
        """.trimIndent()
    }

    
}
