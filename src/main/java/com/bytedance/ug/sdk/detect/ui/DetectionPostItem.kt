/*
 * Carries one item's title, description and severity, so that a list of items can be passed to the
 * alert activity inside an Intent.
 */
package com.bytedance.ug.sdk.detect.ui

import android.os.Parcel
import android.os.Parcelable

import app.parcel.Keep2

@Keep2
data class DetectionPostItem(
    val title: String,
    val desc: String,
    val level: Level
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc)
        // The level is stored by its enum name. createFromParcel reads the three strings back in
        // the same order and restores the level with valueOf.
        parcel.writeString(level.name)
    }

    class Creator : Parcelable.Creator<DetectionPostItem> {
        override fun createFromParcel(parcel: Parcel): DetectionPostItem {
            return DetectionPostItem(
                parcel.readString()!!,
                parcel.readString()!!,
                Level.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<DetectionPostItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetectionPostItem> = Creator()
    }


}
