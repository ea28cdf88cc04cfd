/*
 * Data class holding one message, made Parcelable through the @Parcelize plugin.
 */
package com.bytedance.ug.sdk.detect

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import app.parcel.Keep2

@Keep2
@Parcelize
data class RuntimeInfo(val msg: String) : Parcelable
