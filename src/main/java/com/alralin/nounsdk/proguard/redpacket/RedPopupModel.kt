/*
 * Holds the settings of a reward popup (whether to show it, coin amount, login need, texts, icon
 * URL, retain-dialog choice), each with a default, and lets it pass between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order, because the parcel keeps no field names and values are read back by position alone.
 * Booleans travel as ints, 1 for true and 0 for false.
 */
package com.alralin.nounsdk.proguard.redpacket

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep

/**
 * Keeps the class and its members from being stripped or renamed when the app is shrunk.
 */
@Keep
data class RedPopupModel(
    val errNo: Int = 0,                          //0:成功
    val pop: Boolean = true,                     //是否弹窗
    val amount: Int = 8,                         //金币数值
    val needLogin:Boolean = false,               //是否需要登录
    val displayTitle: String = "",               //标题
    val displayUnit: String = "",                //单位
    val displayTag: String = "",                 //描述
    val displayOpenIconUrl: String = "",         //图标
    val dialogKey: String = "",                  //弹框标识
    val showRetainDialog:Boolean = true,   //是否采用挽留弹框
    val retainDisplay: String = "",              //挽留弹框弹文案
    val displayBtn: String = "",                 //按钮文案
    val taskStrategyType: Int = 0
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all 13 fields in declaration order. For example, pop=true writes 1, and the next
     * value written is amount.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.errNo)
        dest.writeInt((if (this.pop) 1 else 0))
        dest.writeInt(this.amount)
        dest.writeInt(if (this.needLogin) 1 else 0)
        dest.writeString(this.displayTitle)
        dest.writeString(this.displayUnit)
        dest.writeString(this.displayTag)
        dest.writeString(this.displayOpenIconUrl)
        dest.writeString(this.dialogKey)
        dest.writeInt(if(this.showRetainDialog) 1 else 0)
        dest.writeString(this.retainDisplay)
        dest.writeString(this.displayBtn)
        dest.writeInt(this.taskStrategyType)
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which is where the Parcelable framework looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RedPopupModel> = object : Parcelable.Creator<RedPopupModel> {
            // Reads in exactly the order writeToParcel writes, and any nonzero int becomes true.
            // The `!!` throws if a null string is read, but writeToParcel only writes the non-null
            // String fields.
            override fun createFromParcel(source: Parcel): RedPopupModel = RedPopupModel(
                source.readInt(),
                source.readInt() != 0,
                source.readInt(),
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readString()!!,
                source.readString()!!,
                source.readInt()
            )

            // Returns an array of the given size filled with nulls, for the framework to fill.
            override fun newArray(size: Int): Array<RedPopupModel?> = arrayOfNulls(size)
        }
    }
}
