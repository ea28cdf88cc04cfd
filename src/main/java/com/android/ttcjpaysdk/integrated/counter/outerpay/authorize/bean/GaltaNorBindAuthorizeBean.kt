/*
 * Response of the authorize-info request: a result code and message, plus the brief info and the
 * protocol groups that the authorize page shows.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayObject

import java.io.Serializable

import kotlin.jvm.JvmField

class GaltaNorBindAuthorizeBean(
    @JvmField var code: String = "",
    @JvmField var msg: String = "",
    @JvmField var authorize_brief_info: AuthorizeBriefInfo = AuthorizeBriefInfo(),
    @JvmField var protocol_group_contents: ProtocolGroupContents = ProtocolGroupContents()
):CJPayObject,Serializable{

    /**
     * Only the exact code UM0000 counts as success, so an empty or default code fails.
     */
    fun isResponseOK(): Boolean {
        return TextUtils.equals("UM0000", code)
    }
}
