/*
 * Response of the bind request: its code decides success, is_complete then chooses between
 * finishing and following redirect_url, and button_info feeds the failure dialog.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo

import java.io.Serializable

import kotlin.jvm.JvmField

class GaltaNorBindBytePayBean(
    @JvmField var code: String = "",
    @JvmField var msg: String = "",
    @JvmField var button_info: CJPayButtonInfo? = null,
    @JvmField var is_complete: Boolean = false,
    @JvmField var is_redirect_url_lynx: Boolean = false,
    @JvmField var redirect_url: String = ""
) : CJPayObject, Serializable {
    /**
     * Uses the same exact UM0000 check as GaltaNorBindAuthorizeBean.
     */
    fun isResponseOK(): Boolean {
        return TextUtils.equals("UM0000", code)
    }
}
