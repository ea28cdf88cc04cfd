/*
 * Pop-up title and content; isEmpty is true when either is null or empty, so both must be set.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayObject

class PopUpInfo : CJPayObject {
    @JvmField
    var title = ""
    @JvmField
    var content = ""

    fun isEmpty() : Boolean{
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
    }
}
